/*
 * Feeds a RecyclerView with ModelosDat cards: each card shows a name, the pasado, dias, porcentaje
 * and hospedero strings, and a nested list of the card's ModelosDet entries. onCreateViewHolder
 * inflates a card and its ViewHolder caches the child views once. onBindViewHolder passes the item
 * at that position to ViewHolder.bind, which fills the texts and gives the nested list a new
 * ModelosDetAdapter. filter swaps the displayed items using a copy taken at construction.
 */
package movil.siafeson.remas.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import movil.siafeson.remas.Models.ModelosDat;
import movil.siafeson.remas.Models.ModelosDet;
import movil.siafeson.remas.R;

public class ModelosDatAdapter extends RecyclerView.Adapter<ModelosDatAdapter.ViewHolder> {

    private List<ModelosDat> datos;
    private int layout;
    private ArrayList<ModelosDat> arraylist;
    private Context context;

    public ModelosDatAdapter(int layout, List<ModelosDat> datos) {
        this.layout = layout;
        this.datos = datos;
        this.arraylist = new ArrayList<ModelosDat>();
        this.arraylist.addAll(datos);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing the
        // parent still lets the layout's root parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A holder is reused for many positions, so bind has to set every field each time.
        holder.bind(datos.get(position));
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the caller's list object, which getItemCount and onBindViewHolder read.
        datos.clear();
        if (charText.length() == 0) {
            datos.addAll(arraylist);
        }
        else
        {
            for (ModelosDat dat : arraylist)
            {
                // Matches on the name only, with both sides lowercased in the default locale.
                if (dat.getNombre().toLowerCase(Locale.getDefault()).contains(charText)) {
                    datos.add(dat);
                }
            }
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        public TextView tvMDatEst, tvMDatPasado, tvMDatDias, tvMDatPorcentaje, tvMDatHospedero;
        public ListView lvModelosDiario;

        public ViewHolder(View itemView) {
            super(itemView);

            // The item view's Context is kept for building the nested adapter in bind.
            context = itemView.getContext();
            tvMDatEst = (TextView) itemView.findViewById(R.id.tvMDatEst);
            tvMDatPasado = (TextView) itemView.findViewById(R.id.tvMDatPasado);
            tvMDatDias = (TextView) itemView.findViewById(R.id.tvMDatDias);
            tvMDatPorcentaje = (TextView) itemView.findViewById(R.id.tvMDatPorcentaje);
            tvMDatHospedero = (TextView) itemView.findViewById(R.id.tvMDatHospedero);
            lvModelosDiario = (ListView) itemView.findViewById(R.id.lvModelosDiario);
        }

        public void bind(ModelosDat dato) {
            this.tvMDatEst.setText(dato.getNombre());
            this.tvMDatPasado.setText(dato.getPasado());
            this.tvMDatDias.setText(dato.getDias());
            this.tvMDatPorcentaje.setText(dato.getPorcentaje());
            this.tvMDatHospedero.setText(dato.getHospedero());

            // A new ModelosDetAdapter is made on every bind, so a recycled card never shows the
            // detail rows of its previous item.
            List<ModelosDet> detalle = dato.getDetalle();
            ModelosDetAdapter adapter = new ModelosDetAdapter(context, R.layout.list_modelosdet, detalle);
            this.lvModelosDiario.setAdapter(adapter);
        }
    }
}
