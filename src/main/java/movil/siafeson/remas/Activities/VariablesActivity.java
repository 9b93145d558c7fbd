/*
 * Shows a grid of twelve fixed weather variables and, when one is tapped, opens GenericoActivity
 * with that variable's ID, name and unit plus the ID, Nombre and tipo extras this screen received.
 * onCreate locks portrait, sets up the toolbar, finds the views through BuildUI and then branches
 * on the Util connectivity checks: online it fills the grid from getAllVariables, offline it
 * replaces the task with OffLineActivity. BuildUI must run before the loading helpers and the
 * click listener, since they use the views it looks up.
 */
package movil.siafeson.remas.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import movil.siafeson.remas.Adapters.VariableAdapter;
import movil.siafeson.remas.Models.Variables;
import movil.siafeson.remas.R;
import movil.siafeson.remas.Util.Util;

public class VariablesActivity extends AppCompatActivity {

    private GridView gVVariables;
    private View vCargando;
    private List<Variables> variables;
    /**
     * Extras copied from the starting intent and forwarded unchanged to GenericoActivity; they
     * stay null when the intent carries no extras.
     */
    private String ID, Nombre, tipo;

    private VariableAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the screen starts in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_variables);
        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Seleccione una variable");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        BuildUI();
        // A connection reported by either Util check is enough to load the grid.
        if (Util.isOnlineNet(this) || Util.isOnlineNetM(this)) {
            // The loading view is shown and hidden within this same block, so the grid is visible
            // again by the time onCreate returns.
            showLoadingDialog();
            variables = getAllVariables();
            Bundle bundle = this.getIntent().getExtras();
            if(bundle != null) {
                ID = bundle.getString("ID");
                Nombre = bundle.getString("Nombre");
                tipo = bundle.getString("tipo");
            }else{
                Toast.makeText(this, "Esta vacio", Toast.LENGTH_SHORT).show();
            }
            adapter = new VariableAdapter(this, R.layout.grid_variables, variables);
            gVVariables.setAdapter(adapter);
            dismissLoadingDialog();
        } else {
            Intent intento = new Intent(this, OffLineActivity.class);
            // NEW_TASK together with CLEAR_TASK discards the existing task, so Back from the
            // offline screen does not come back here.
            intento.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intento);
        }
        gVVariables.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView <?> parent, View view,int position, long id){
                // Looks up the tapped entry by its position in the same list that was handed to
                // the adapter.
                Variables item = variables.get(position);
                Intent genInt = new Intent(VariablesActivity.this, GenericoActivity.class);
                genInt.putExtra("VariableID", item.getId().toString());
                genInt.putExtra("VariableNombre", item.getName().toString());
                genInt.putExtra("medida", item.getMedida().toString());
                genInt.putExtra("ID", ID);
                genInt.putExtra("Nombre", Nombre);
                genInt.putExtra("tipo", tipo);
                startActivity(genInt);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        // Up navigation is handled through onBackPressed, and the method then reports false to the
        // support library.
        return false;
    }

    private void BuildUI() {
        gVVariables = (GridView) findViewById(R.id.gVVariables);
        vCargando = findViewById(R.id.DivCargando);
    }

    /**
     * Builds the grid entries in code: ID strings "1" to "12", a display name, an icon resource
     * and a unit string; entries 10 and 11 carry an empty unit.
     */
    public List<Variables> getAllVariables() {
        List<Variables> list = new ArrayList<Variables>() {{
            add(new Variables("1", "Temperatura promedio",R.mipmap.ic_tp,"°C"));
            add(new Variables("2", "Temperatura máxima",R.mipmap.ic_tmax,"°C"));
            add(new Variables("3", "Temperatura mínima",R.mipmap.ic_tmin,"°C"));
            add(new Variables("4", "Humedad relativa",R.mipmap.ic_hr,"%"));
            add(new Variables("5", "Precipitación",R.mipmap.ic_ll,"mm"));
            add(new Variables("6", "Velocidad del viento",R.mipmap.ic_vv,"Km/h"));
            add(new Variables("7", "Dirección del viento",R.mipmap.ic_dv,"°Az"));
            add(new Variables("8", "Radiación solar",R.mipmap.ic_rad,"W/m2"));
            add(new Variables("9", "Presión barométrica",R.mipmap.ic_pb,"mbar"));
            add(new Variables("10", "Horas frío",R.mipmap.ic_hf,""));
            add(new Variables("11", "Horas frío efectivas",R.mipmap.ic_hfe,""));
            add(new Variables("12", "ETo",R.mipmap.ic_eto,"mm"));
        }};
        return list;
    }

    public void showLoadingDialog() {
        // INVISIBLE rather than GONE keeps each view's layout space, so swapping the two does not
        // shift the layout.
        gVVariables.setVisibility(View.INVISIBLE);
        vCargando.setVisibility(View.VISIBLE);    }

    public void dismissLoadingDialog() {
        gVVariables.setVisibility(View.VISIBLE);
        vCargando.setVisibility(View.INVISIBLE);
    }
}
