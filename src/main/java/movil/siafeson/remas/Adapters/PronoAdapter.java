/*
 * Renders a list of Pronosticos items as ListView rows, one per item, with the day and five
 * forecast values. The caller's list is kept by reference rather than copied. getCount reports its
 * current size, and getView reads the item at the requested position, so both must see the same
 * list contents. Row ids are list positions, so they follow an item only while its position stays
 * the same.
 */
package movil.siafeson.remas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import movil.siafeson.remas.Models.Pronosticos;
import movil.siafeson.remas.R;

public class PronoAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    private List<Pronosticos> pronosticos;

    public PronoAdapter(Context context, int layout, List<Pronosticos> pronosticos) {
        this.context = context;
        this.layout = layout;
        this.pronosticos = pronosticos;
    }

    @Override
    public int getCount() {
        return this.pronosticos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.pronosticos.get(position);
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
        viewHolder.tvPronoDia = (TextView) vista.findViewById(R.id.tvPronoDia); // DIA
        // The six ids must exist in the layout resource given to the constructor. If the layout
        // lacks one, the lookup returns null and setting its text below fails.
        viewHolder.tvPronoTp = (TextView) vista.findViewById(R.id.tvPronoTp); // TEMPERATURA PROMEDIO
        viewHolder.tvPronoTmax = (TextView) vista.findViewById(R.id.tvPronoTmax); // TEMPERATURA MAXIMA
        viewHolder.tvPronoTmin = (TextView) vista.findViewById(R.id.tvPronoTmin); // TEMPERATURA MINIMA
        viewHolder.tvPronoHr = (TextView) vista.findViewById(R.id.tvPronoHr); // HUMEDAD RELATIVA
        viewHolder.tvPronoPrecip = (TextView) vista.findViewById(R.id.tvPronoPrecip); // PRECIPITACION

        //ITEM DEL LIST VIEW
        Pronosticos item = pronosticos.get(position);

        //TITUTLOS Y DESCRIPCIONES
        viewHolder.tvPronoDia.setText(item.getDia()); // DIA SEMANA
        // Every value except the day is an object turned into text with toString(), so it appears
        // exactly as that method prints it, with no rounding or unit. A null value throws
        // NullPointerException.
        viewHolder.tvPronoTp.setText(item.getTp().toString()); // TEMPERATURA PROMEDIO
        viewHolder.tvPronoTmax.setText(item.getTmax().toString()); // TEMPERATURA MAXIMA
        viewHolder.tvPronoTmin.setText(item.getTmin().toString()); // TEMPERATURA MINIMA
        viewHolder.tvPronoHr.setText(item.getHr().toString()); // HUMEDAD RELATIVA
        viewHolder.tvPronoPrecip.setText(item.getPrecip().toString()); // PRECIPITACION

        // A new view is inflated for every row, so the work per row is the same whether or not the
        // ListView offered a view to reuse.
        return vista;
    }

    static  class ViewHolder{
        //TEXTVIEW
        private TextView tvPronoDia, tvPronoTp, tvPronoTmax, tvPronoTmin, tvPronoHr, tvPronoPrecip;
    }

}
