/*
 * Renders a list of Pasado records as ListView rows, one per record, each showing the weekday name
 * and five weather readings as text. The constructor keeps the caller's list by reference, and
 * getCount, getItem and getView all index into it. The list must therefore keep its size between a
 * count and the row requests that follow it. Row ids are list positions.
 */
package movil.siafeson.remas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import movil.siafeson.remas.Models.Pasado;
import movil.siafeson.remas.R;

public class PasadoAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    private List<Pasado> datos;

    public PasadoAdapter(Context context, int layout, List<Pasado> datos) {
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
        viewHolder.tvPastDia = (TextView) vista.findViewById(R.id.tvPastDia); // DIA
        // Each lookup relies on the layout passed to the constructor holding these ids. With a
        // layout that lacks one, findViewById returns null and the matching setText below throws.
        viewHolder.tvPastTmax = (TextView) vista.findViewById(R.id.tvPastTmax); // TEMPERATURA MAXIMA
        viewHolder.tvPastTmin = (TextView) vista.findViewById(R.id.tvPastTmin); // TEMPERATURA MINIMA
        viewHolder.tvPastHr = (TextView) vista.findViewById(R.id.tvPastHr); // HUMEDAD RELATIVA
        viewHolder.tvPastPrecip = (TextView) vista.findViewById(R.id.tvPastPrecip); // PRECIPITACION
        viewHolder.tvPastEto = (TextView) vista.findViewById(R.id.tvPastEto); // EVAPOTRANSPIRACION

        //ITEM DEL LIST VIEW
        Pasado item = datos.get(position);

        //TITUTLOS Y DESCRIPCIONES
        viewHolder.tvPastDia.setText(item.getDia_name()); // DIA SEMANA
        // The readings are objects, not primitives, so toString() gives the text shown,
        // unformatted and with no unit. A null reading throws NullPointerException and stops the
        // row from being built.
        viewHolder.tvPastTmax.setText(item.getTmax().toString()); // TEMPERATURA MAXIMA
        viewHolder.tvPastTmin.setText(item.getTmin().toString()); // TEMPERATURA MINIMA
        viewHolder.tvPastHr.setText(item.getHr().toString()); // HUMEDAD RELATIVA
        viewHolder.tvPastPrecip.setText(item.getPrecip().toString()); // PRECIPITACION
        viewHolder.tvPastEto.setText(item.getEto().toString()); // EVAPOTRANSPIRACION

        // The row is returned without being stored, so the ListView gets a newly inflated view
        // even when it offered one to reuse.
        return vista;
    }


    static  class ViewHolder{
        //TEXTVIEW
        private TextView tvPastDia, tvPastTmax, tvPastTmin, tvPastHr, tvPastPrecip, tvPastEto;
    }

}
