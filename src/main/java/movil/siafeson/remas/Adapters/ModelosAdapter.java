/*
 * Feeds a list view with Modelos rows showing ID, disease name, crops text and a crop icon chosen
 * from the ID, and filters rows by text found in the disease name or the crops. The constructor
 * keeps the caller's list as the displayed rows and a copy as the full set. filter rebuilds the
 * displayed list from that copy and calls notifyDataSetChanged so getView runs again for each row.
 */
package movil.siafeson.remas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import movil.siafeson.remas.Models.Modelos;
import movil.siafeson.remas.R;

public class ModelosAdapter extends BaseAdapter {
    /**
     * Assigns the fields declared just below; in Java the order of declaration does not matter for
     * this.
     */
    public ModelosAdapter(Context context, int layout, List<Modelos> modelos) {
        this.context = context;
        this.layout = layout;
        this.modelos = modelos;
        this.arraylist = new ArrayList<Modelos>();
        this.arraylist.addAll(modelos);
    }
    private Context context;
    private List<Modelos> modelos;
    private int layout;
    /**
     * Unchanging copy of all rows, the source filter rebuilds from.
     */
    private ArrayList<Modelos> arraylist;


    @Override
    public int getCount() {
        return modelos.size();
    }

    @Override
    public Object getItem(int position) {
        return modelos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the row ID.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Because each row is freshly inflated, an ID with no case below keeps whatever image the
        // layout sets, never one left over from another row.
        view = layoutInflater.inflate(layout, null);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvListModeloID = (TextView)view.findViewById(R.id.tvListModeloID);
        viewHolder.tvListModeloName = (TextView)view.findViewById(R.id.tvListModeloName);
        viewHolder.tvListModeloCultivo = (TextView)view.findViewById(R.id.tvListModeloCultivo);
        viewHolder.icono = (ImageView)view.findViewById(R.id.icono);

        Modelos currentModelo = modelos.get(position);
        viewHolder.tvListModeloID.setText(currentModelo.getId());
        viewHolder.tvListModeloName.setText(currentModelo.getEnfermedad());
        viewHolder.tvListModeloCultivo.setText(currentModelo.getCultivos());
        // Maps ID strings "1" to "26" to crop icons, several IDs sharing one (for example "1" and
        // "2" both use ic_uva, and "15" to "17" use ic_cartamo); any other ID falls through
        // without changing the icon. A switch on a String compares with equals and throws
        // NullPointerException if getId returns null.
        switch (currentModelo.getId()){
            case "1":
                viewHolder.icono.setImageResource(R.mipmap.ic_uva);
                break;
            case "2":
                viewHolder.icono.setImageResource(R.mipmap.ic_uva);
                break;
            case "3":
                viewHolder.icono.setImageResource(R.mipmap.ic_papatomate);
                break;
            case "4":
                viewHolder.icono.setImageResource(R.mipmap.ic_frijol);
                break;
            case "5":
                viewHolder.icono.setImageResource(R.mipmap.ic_frijol);
                break;
            case "6":
                viewHolder.icono.setImageResource(R.mipmap.ic_chileytomate);
                break;
            case "7":
                viewHolder.icono.setImageResource(R.mipmap.ic_chileytomate);
                break;
            case "8":
                viewHolder.icono.setImageResource(R.mipmap.ic_cucurbi);
                break;
            case "9":
                viewHolder.icono.setImageResource(R.mipmap.ic_cucurbi);
                break;
            case "10":
                viewHolder.icono.setImageResource(R.mipmap.ic_garbanzo);
                break;
            case "11":
                viewHolder.icono.setImageResource(R.mipmap.ic_esparrago);
                break;
            case "12":
                viewHolder.icono.setImageResource(R.mipmap.ic_esparrago);
                break;
            case "13":
                viewHolder.icono.setImageResource(R.mipmap.ic_trigo);
                break;
            case "14":
                viewHolder.icono.setImageResource(R.mipmap.ic_trigo);
                break;
            case "15":
                viewHolder.icono.setImageResource(R.mipmap.ic_cartamo);
                break;
            case "16":
                viewHolder.icono.setImageResource(R.mipmap.ic_cartamo);
                break;
            case "17":
                viewHolder.icono.setImageResource(R.mipmap.ic_cartamo);
                break;
            case "18":
                viewHolder.icono.setImageResource(R.mipmap.ic_maiz);
                break;
            case "19":
                viewHolder.icono.setImageResource(R.mipmap.ic_maiz);
                break;
            case "20":
                viewHolder.icono.setImageResource(R.mipmap.ic_sorgo);
                break;
            case "21":
                viewHolder.icono.setImageResource(R.mipmap.ic_soya);
                break;
            case "22":
                viewHolder.icono.setImageResource(R.mipmap.ic_soya);
                break;
            case "23":
                viewHolder.icono.setImageResource(R.mipmap.ic_soya);
                break;
            case "24":
                viewHolder.icono.setImageResource(R.mipmap.ic_frijol);
                break;
            case "25":
                viewHolder.icono.setImageResource(R.mipmap.ic_frijol);
                break;
            case "26":
                viewHolder.icono.setImageResource(R.mipmap.ic_sorgomaiz);
                break;
        }
        return view;
    }

    static class ViewHolder{
        private TextView tvListModeloID;
        private TextView tvListModeloName;
        private TextView tvListModeloCultivo;
        private ImageView icono;
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the list the adapter displays, which is the caller's own list object.
        modelos.clear();
        if (charText.length() == 0) {
            modelos.addAll(arraylist);
        }
        else
        {
            for (Modelos est : arraylist)
            {
                // Keeps a row when the lowercased text is in the disease name or in the crops
                // text; "trigo" keeps any row whose crops text contains "Trigo".
                if (est.getEnfermedad().toLowerCase(Locale.getDefault()).contains(charText) || est.getCultivos().toLowerCase(Locale.getDefault()).contains(charText)) {
                    modelos.add(est);
                }
            }
        }
        notifyDataSetChanged();
    }
}
