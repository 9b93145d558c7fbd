/*
 * Builds ListView rows for a list of Variables, each showing a name next to an icon. getCount and
 * getItem read straight from the list passed in, which is not copied. getView inflates the given
 * layout for the row and fills it from the item at that position. Row ids are plain positions.
 */
package movil.siafeson.remas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import movil.siafeson.remas.Models.Variables;
import movil.siafeson.remas.R;

public class VariableAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    private List<Variables> variables;
    public VariableAdapter(Context context, int layout, List<Variables> variables) {
        this.context = context;
        this.layout = layout;
        this.variables = variables;
    }

    @Override
    public int getCount() {
        return this.variables.size();
    }

    @Override
    public Object getItem(int position) {
        return this.variables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //VISTA
        View vista;
        //INFLATER = INSTANCIA "VISUALIZA"
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        //VISTA = LAYOUT QUE SE CARGARA EN CADA FLIGA
        vista = layoutInflater.inflate(this.layout, null);

        //OBJETO
        ViewHolder viewHolder = new ViewHolder();
        //COMPONENTES
        viewHolder.tvVariableName = (TextView) vista.findViewById(R.id.tvVariableName);
        // Both ids must exist in the layout passed to the constructor. Otherwise a lookup returns
        // null and the setter below throws.
        viewHolder.IconVariable = (ImageView) vista.findViewById(R.id.IconVariable);
        //LEER EL ITEM ACTUAL DEL LISTVIEW
        Variables item = variables.get(position);

        //ASIGNAR LOS VALORES A LOS TEXTVIEWS
        viewHolder.tvVariableName.setText(item.getName());
        // getIcon() is passed to setImageResource, so it must be a drawable resource id. The
        // ImageView decodes that image itself on the calling thread, without Picasso.
        viewHolder.IconVariable.setImageResource(item.getIcon());

        return vista;
    }


   static  class ViewHolder{
        //TEXTVIEW
        private TextView tvVariableName;
        //IMAGEVIEW
        private ImageView IconVariable;
    }

}
