/*
 * Turns a list of ModelosDet items into ListView rows, each showing the item's name and a red or
 * green marker image. The list given to the constructor is kept by reference and read by getCount,
 * getItem and getView, so edits to it reach the screen only after the adapter reports a data
 * change. Row ids are simply list positions.
 */
package movil.siafeson.remas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import movil.siafeson.remas.Models.ModelosDet;
import movil.siafeson.remas.R;

public class ModelosDetAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    private List<ModelosDet> datos;

    public ModelosDetAdapter(Context context, int layout, List<ModelosDet> datos) {
        this.context = context;
        this.layout = layout;
        this.datos = datos;
    }

    @Override
    public int getCount() {
        return this.datos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.datos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //VISTA
        View vista;
        //INFLATER = INSTANCIA " VISUALIZA "
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        //VISTA = LAYOUT QUE SE CARGARA EN CADA FILA
        vista = layoutInflater.inflate(this.layout, null);
        //OBJETO
        ViewHolder viewHolder = new ViewHolder();
        //COMPONENTES
        viewHolder.tvModDetDia = (TextView) vista.findViewById(R.id.tvModDetDia); // DIA
        // A new row is inflated on every call with no parent, so the layout_ attributes on the row
        // layout's root are not applied, and the holder only keeps these two views for the rest of
        // this call.
        viewHolder.ivConFav = (ImageView) vista.findViewById(R.id.ivConFav);  //CONDICION FAVORABLE

        //ITEM DEL LIST VIEW
        ModelosDet item = datos.get(position);
        //TITUTLOS Y DESCRIPCIONES
        viewHolder.tvModDetDia.setText(item.getNombre());
        //CONDICION FAVORABLE
        if(item.getDf().equals("1")){
            // getDf() must not be null; exactly "1" picks the red drawable, and any other value,
            // such as "0", "01" or " 1", gives green. fit() makes Picasso wait until the ImageView
            // is measured and then scale the drawable to its size.
            Picasso.with(parent.getContext()).load(R.drawable.rojo).fit().into(viewHolder.ivConFav);
        }else{
            Picasso.with(parent.getContext()).load(R.drawable.verde).fit().into(viewHolder.ivConFav);
        }

        return vista;
    }

    static  class ViewHolder{

        private TextView tvModDetDia;
        private ImageView ivConFav;
    }
}
