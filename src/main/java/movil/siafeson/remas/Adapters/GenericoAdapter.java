/*
 * Feeds a list view with Generico rows showing a name, the last-reading text and a value followed
 * by a unit, and filters rows by name. The constructor stores the caller's list as the displayed
 * rows, a copy as the full set, and the unit string used on every row. filter rebuilds the
 * displayed list from the copy and notifies the view.
 */
package movil.siafeson.remas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import movil.siafeson.remas.Models.Generico;
import movil.siafeson.remas.R;

public class GenericoAdapter extends BaseAdapter {

    private Context context;
    private List<Generico> datos;
    private int layout;
    /**
     * Unit appended after each row's value.
     */
    private String medida;
    private ArrayList<Generico> arraylist;

    /**
     * Leaves every field unset; getCount, getView and filter need the list that only the
     * four-argument constructor sets.
     */
    public GenericoAdapter() {}

    public GenericoAdapter(Context context, int layout, List<Generico> datos, String medida) {
        this.context = context;
        this.layout = layout;
        this.datos = datos;
        this.medida = medida;
        this.arraylist = new ArrayList<Generico>();
        this.arraylist.addAll(datos);
    }

    @Override
    public int getCount() {
        return datos.size();
    }

    @Override
    public Object getItem(int position) {
        return datos.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A fresh row is inflated for every position.
        view = layoutInflater.inflate(layout, null);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvListGeneName = (TextView)view.findViewById(R.id.tvListGeneName);
        viewHolder.tvListGeneUltimo = (TextView)view.findViewById(R.id.tvListGeneUltimo);
        viewHolder.tvListGeneValor = (TextView)view.findViewById(R.id.tvListGeneValor);

        Generico currentEsta = datos.get(i);
        viewHolder.tvListGeneName.setText(currentEsta.getNombre());
        viewHolder.tvListGeneUltimo.setText(currentEsta.getUltimo_dato());
        // Value and unit are joined by one space: a value of 25.3 with medida "°C" shows "25.3
        // °C", and an empty medida leaves a trailing space.
        viewHolder.tvListGeneValor.setText(currentEsta.getValor() + " " + medida);

        return view;
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the caller's list object, since that is the one the adapter displays.
        datos.clear();
        if (charText.length() == 0) {
            datos.addAll(arraylist);
        }
        else
        {
            for (Generico estacion : arraylist)
            {
                // Only the name is searched, lowercased with the default locale on both sides.
                if (estacion.getNombre().toLowerCase(Locale.getDefault()).contains(charText)) {
                    datos.add(estacion);
                }
            }
        }
        notifyDataSetChanged();
    }

    static class ViewHolder{
        private TextView tvListGeneName;
        private TextView tvListGeneUltimo;
        private TextView tvListGeneValor;
    }
}
