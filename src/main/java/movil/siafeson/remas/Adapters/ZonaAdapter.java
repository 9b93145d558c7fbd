package movil.siafeson.remas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import movil.siafeson.remas.Models.ZonaAgricola;
import movil.siafeson.remas.R;

/**
 * Lists agricultural zones with a name and an id, with a name search that works like the
 * municipality list.
 */
public class ZonaAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    private List<ZonaAgricola> zonas;
    /**
     * A copy taken once in the constructor. Every search restarts from it, so items added to the
     * caller's list afterwards are dropped on the next filter.
     */
    private ArrayList<ZonaAgricola> arraylist;

    public ZonaAdapter(Context context, int layout, List<ZonaAgricola> zonas) {
        this.context = context;
        this.layout = layout;
        // The list passed in is the one filter() clears and refills, so the caller's list changes
        // with each search.
        this.zonas = zonas;

        //ARRAYLIST
        this.arraylist = new ArrayList<ZonaAgricola>();
        this.arraylist.addAll(zonas);
    }

    @Override
    public int getCount() {
        return this.zonas.size();
    }

    @Override
    public Object getItem(int position) {
        return this.zonas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id. After a search, the same id can refer to a different
        // zone.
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
        viewHolder.tvListZAName = (TextView) vista.findViewById(R.id.tvListZAName);  //NOMBRE
        viewHolder.tvListZAID = (TextView) vista.findViewById(R.id.tvListZAID);  //ID
        // A new row is inflated on every call. Only the fixed "next" icon is loaded, with no image
        // per zone.
        viewHolder.ivListZA = (ImageView) vista.findViewById(R.id.ivListZA); //IMAGEN SIGUIENTE

        //ITEM DEL LIST VIEW
        ZonaAgricola item = zonas.get(position);

        //TITUTLOS Y DESCRIPCIONES
        viewHolder.tvListZAName.setText(item.getNombre()); // NOMBRE

        //IMAGENES DE LIST VIEW
        Picasso.with(parent.getContext()).load(R.mipmap.ic_siguiente).fit().into(viewHolder.ivListZA); //ICONO SIGUIENTE

        viewHolder.tvListZAID.setText(item.getID()); //ID

        return vista;
    }

    //FILTRO DE BUSQUEDA
    public void filter(String charText){
        //STRING A MINUSCULAS
        charText = charText.toLowerCase(Locale.getDefault());
        //LIMPIAR ARREGLO
        zonas.clear();
        //SI ES VACIO EL EDIT TEXT INGRESAR DE NUEVO AL ARRAYLIST LOS DATOS
        if(charText.length() == 0){
            // An empty search restores every zone from the snapshot, in its original order.
            zonas.addAll(arraylist);
        }else{ //CASO CONTRARIO BUSCAR Y AGREGAR LA COINCIDENCIA AL ARRAYLIST
            //FOR
            for (ZonaAgricola bus : arraylist){
                //SI EXISTE LA COINCIDENCIA COMENZAR A AGREGAR AL ARREGLO
                if(bus.getNombre().toLowerCase(Locale.getDefault()).contains(charText)){
                    // A zone is kept when the search text appears anywhere in its name, ignoring
                    // case under the default locale. A null name throws, and so does a null search
                    // string further up.
                    zonas.add(bus);
                }
            }
        }

        //NOTIFICAR LOS CAMBIOS REALIZADOS
        notifyDataSetChanged();
    }


    //View Holder
    static  class ViewHolder{

        private TextView tvListZAName,  tvListZAID;
        private ImageView ivListZA;
    }

}
