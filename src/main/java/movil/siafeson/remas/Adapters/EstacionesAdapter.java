/*
 * Feeds a list view with Estaciones rows showing station name, municipality, ID and a fixed arrow
 * icon, and narrows them by text found in the name or the municipality. The constructor keeps the
 * caller's list as the displayed rows and a copy as the full set. filter refills the displayed
 * list from that copy and calls notifyDataSetChanged.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import movil.siafeson.remas.Models.Estaciones;
import movil.siafeson.remas.R;

public class EstacionesAdapter extends BaseAdapter {

    private Context context;
    private List<Estaciones> estaciones;
    private int layout;
    /**
     * Full set copied at construction; filter only reads it.
     */
    private ArrayList<Estaciones> arraylist;

    public EstacionesAdapter(Context context, int layout, List<Estaciones> estaciones) {
        this.context = context;
        this.layout = layout;
        this.estaciones = estaciones;
        this.arraylist = new ArrayList<Estaciones>();
        this.arraylist.addAll(estaciones);
    }

    @Override
    public int getCount() {
        return estaciones.size();
    }

    @Override
    public Object getItem(int position) {
        return estaciones.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Each call inflates a fresh row instead of reusing the view passed in.
        view = layoutInflater.inflate(layout, null);

        ViewHolder viewHolder = new ViewHolder();
        // The station name goes into the view with ID tvListGeneName and the station ID into
        // tvListGeneValor, so the row layout must define those IDs along with tvListEstaMuni and
        // ivListEsta.
        viewHolder.tvListEstaName = (TextView)view.findViewById(R.id.tvListGeneName);
        viewHolder.tvListEstID = (TextView)view.findViewById(R.id.tvListGeneValor);
        viewHolder.tvListEstaMuni = (TextView)view.findViewById(R.id.tvListEstaMuni);
        viewHolder.ivListEsta = (ImageView)view.findViewById(R.id.ivListEsta);

        Estaciones currentEsta = estaciones.get(i);
        viewHolder.tvListEstaName.setText(currentEsta.getNombre());
        viewHolder.tvListEstaMuni.setText(currentEsta.getMunicipio());
        Picasso.with(viewGroup.getContext()).load(R.mipmap.ic_siguiente).fit().into(viewHolder.ivListEsta);
        viewHolder.tvListEstID.setText(currentEsta.getID());

        return view;
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Empties the caller's own list object, which is the one getCount and getView read.
        estaciones.clear();
        if (charText.length() == 0) {
            estaciones.addAll(arraylist);
        }
        else
        {
            for (Estaciones estacion : arraylist)
            {
                // A row stays if the text occurs in either the station name or the municipality,
                // both lowercased with the default locale; "sur" keeps a station named "Campo Sur"
                // and also one whose municipality contains "Sur".
                if (estacion.getNombre().toLowerCase(Locale.getDefault()).contains(charText) || estacion.getMunicipio().toLowerCase(Locale.getDefault()).contains(charText)) {
                    estaciones.add(estacion);
                }
            }
        }
        // Makes the list view call getCount and getView again on the refilled list.
        notifyDataSetChanged();
    }

    static class ViewHolder{
        private TextView tvListEstaName;
        private TextView tvListEstID;
        private TextView tvListEstaMuni;
        private ImageView ivListEsta;
    }
}
