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

import movil.siafeson.remas.Models.Municipios;
import movil.siafeson.remas.R;

/**
 * Lists municipalities with a name, an id and a logo fetched by id, and lets the list be narrowed
 * by a name search.
 */
public class MunicipiosAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    private List<Municipios> municipios;
    /**
     * A copy taken once in the constructor. filter() always rebuilds from this copy, so items
     * added to the caller's list later are lost on the next filter.
     */
    private ArrayList<Municipios> arraylist;

    public MunicipiosAdapter(Context context, int layout, List<Municipios> municipios) {
        this.context = context;
        this.layout = layout;
        this.municipios = municipios;

        //ARRAYLIST
        this.arraylist = new ArrayList<Municipios>();
        // The list passed in is also the live list: filter() clears and refills it, so the
        // caller's own list changes with every search.
        this.arraylist.addAll(municipios);
    }

    @Override
    public int getCount() {
        return this.municipios.size();
    }

    @Override
    public Object getItem(int position) {
        return this.municipios.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so after filtering the same id can point to a
        // different municipality.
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
        viewHolder.tvListMunName = (TextView) vista.findViewById(R.id.tvListMunName);  //NOMBRE
        viewHolder.tvListMunID = (TextView) vista.findViewById(R.id.tvListMunID);  //ID
        viewHolder.ivListMun = (ImageView) vista.findViewById(R.id.ivListMun); //IMAGEN SIGUIENTE
        viewHolder.iconoMun = (ImageView) vista.findViewById(R.id.iconoMun); //IMAGEN ICONO MUN

        //ITEM DEL LIST VIEW
        Municipios item = municipios.get(position);

        //TITUTLOS Y DESCRIPCIONES
        viewHolder.tvListMunName.setText(item.getNombre()); // NOMBRE

        //ICONO MUNICIPIO
        String url = "http://www.agro-portal.example/remas/assets/municipios/"+item.getID()+".png";
        //IMAGENES DE LIST VIEW
        Picasso.with(parent.getContext()).load(R.mipmap.ic_siguiente).fit().into(viewHolder.ivListMun); //ICONO SIGUIENTE
        // The logo URL ends in the item id plus ".png". The watermark shows while the image loads.
        Picasso.with(parent.getContext()).load(url).placeholder(R.drawable.marcaagua).fit().into(viewHolder.iconoMun);  // LOGOS MUNICIPIOS

        viewHolder.tvListMunID.setText(item.getID()); //ID

        return vista;
    }

    //FILTRO DE BUSQUEDA
    public void filter(String charText){
        //STRING A MINUSCULAS
        charText = charText.toLowerCase(Locale.getDefault());
        //LIMPIAR ARREGLO
        municipios.clear();
        //SI ES VACIO EL EDIT TEXT INGRESAR DE NUEVO AL ARRAYLIST LOS DATOS
        if(charText.length() == 0){
            // An empty search brings back every item from the snapshot, in its original order.
            municipios.addAll(arraylist);
        }else{ //CASO CONTRARIO BUSCAR Y AGREGAR LA COINCIDENCIA AL ARRAYLIST
            //FOR
            for (Municipios bus : arraylist){
                //SI EXISTE LA COINCIDENCIA COMENZAR A AGREGAR AL ARREGLO
                if(bus.getNombre().toLowerCase(Locale.getDefault()).contains(charText)){
                    // The match ignores case, using the default locale, and the text may appear
                    // anywhere in the name. Searching "so" keeps both "Sonoyta" and "Hermosillo".
                    // A null name throws.
                    municipios.add(bus);
                }
            }
        }

        //NOTIFICAR LOS CAMBIOS REALIZADOS
        notifyDataSetChanged();
    }


    //View Holder
    static  class ViewHolder{

        private TextView tvListMunName, tvListMunID;
        private ImageView ivListMun, iconoMun;
    }

}
