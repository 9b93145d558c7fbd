/*
 * Feeds a list view with Ddrs rows, each showing the name, the ID and a fixed arrow icon, and
 * narrows the rows with a case-insensitive name search. The constructor keeps the caller's list as
 * the displayed rows and a separate copy as the full set. filter rebuilds the displayed list from
 * that copy and notifies the view so the rows are drawn again.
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

import movil.siafeson.remas.Models.Ddrs;
import movil.siafeson.remas.R;

public class DdrsAdapter extends BaseAdapter {
     private Context context;
     private List<Ddrs> ddrs;
     private int layout;
     /**
      * Snapshot of the rows taken at construction; filter reads from it and never changes it, so
      * later changes to the caller's list are not in it.
      */
     private ArrayList<Ddrs> arraylist;

    public DdrsAdapter(Context context, int layout, List<Ddrs> ddrs) {
        this.context = context;
        this.layout = layout;
        this.ddrs = ddrs;
        this.arraylist = new ArrayList<Ddrs>();
        this.arraylist.addAll(ddrs);
    }

    @Override
    public int getCount() {
        return ddrs.size();
    }

    @Override
    public Object getItem(int position) {
        return ddrs.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view passed in is not reused.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(layout, null);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvListDdrName = (TextView)view.findViewById(R.id.tvListDdrName);
        viewHolder.tvListDdrID = (TextView)view.findViewById(R.id.tvListDdrID);
        viewHolder.ivListDdr = (ImageView)view.findViewById(R.id.ivListDdr);

        Ddrs currentDdr = ddrs.get(i);
        viewHolder.tvListDdrName.setText(currentDdr.getNombre());
        // fit() makes Picasso wait for the ImageView's measured size and scale the icon to it.
        Picasso.with(viewGroup.getContext()).load(R.mipmap.ic_siguiente).fit().into(viewHolder.ivListDdr);
        viewHolder.tvListDdrID.setText(currentDdr.getID());

        return view;
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the same list object the constructor received, so the caller's list is emptied
        // and refilled too.
        ddrs.clear();
        // Empty text restores every row, for example after the search box is cleared.
        if (charText.length() == 0) {
            ddrs.addAll(arraylist);
        }
        else
        {
            for (Ddrs ddr : arraylist)
            {
                // Substring match after both sides are lowercased with the default locale: typing
                // "VALLE" becomes "valle" and keeps a row named "Valle Norte".
                if (ddr.getNombre().toLowerCase(Locale.getDefault()).contains(charText)) {
                    ddrs.add(ddr);
                }
            }
        }
        notifyDataSetChanged();
    }

    static class ViewHolder{
        private TextView tvListDdrName;
        private TextView tvListDdrID;
        private ImageView ivListDdr;
    }
}
