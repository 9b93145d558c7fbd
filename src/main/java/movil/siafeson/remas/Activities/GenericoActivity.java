/*
 * Shows a searchable list of items fetched from the server for one place and one variable. Tapping
 * an item opens EstacionActivity, and a menu button opens MapaActivity. onCreate first checks
 * connectivity: offline, it replaces the task with OffLineActivity; online, it reads the intent
 * extras, sets up the toolbar, shows a non-cancellable progress dialog and calls getListado. The
 * Retrofit callback stores the response in datos and wraps it in a GenericoAdapter. The click
 * listener reads datos by row position and the search box filters through the adapter, so both
 * rely on the response having arrived.
 */
package movil.siafeson.remas.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

import movil.siafeson.remas.API.API;
import movil.siafeson.remas.API.APIServices.SiafesonService;
import movil.siafeson.remas.Adapters.GenericoAdapter;
import movil.siafeson.remas.Models.Generico;
import movil.siafeson.remas.R;
import movil.siafeson.remas.Util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenericoActivity extends AppCompatActivity {

    /**
     * These are extras from the launching intent. ID, tipo and VariableID are the parameters of
     * getDatGenerico, while Nombre and VariableNombre label the toolbar and are forwarded to
     * MapaActivity.
     */
    private String ID;
    private String Nombre;
    private String VariableID;
    private String VariableNombre;
    private String tipo;

    private ListView lvGeneric;
    /**
     * Stays null until onResponse builds it; the search watcher checks for null, so typing before
     * the data arrives does nothing.
     */
    GenericoAdapter adaptador;
    EditText editsearch;
    private Menu menu;

    /**
     * Set from the response body in onResponse; onItemClick looks up the tapped row here by its
     * position.
     */
    private List<Generico> datos;
    private SiafesonService service;
    private ProgressDialog progress;
    /**
     * Taken from the "medida" extra and handed to GenericoAdapter together with the rows.
     */
    private String medida;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate and before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generico);
        // BuildUI has to run before the listeners are attached below, because it assigns
        // editsearch and lvGeneric.
        BuildUI();
        progress = new ProgressDialog(this);
        progress.setTitle(R.string.msj_tit_generico);
        progress.setMessage(getResources().getString(R.string.msj_des_generico));
        progress.setCancelable(false);
        // The device counts as offline only when both Util checks fail. The new-task and
        // clear-task flags remove this activity and its back stack, so OffLineActivity is left
        // alone.
        if (!Util.isOnlineNet(this) && !Util.isOnlineNetM(this)) {
            Intent intent = new Intent(this,OffLineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else {
            // The dialog cannot be cancelled. onResponse dismisses it after the adapter is set,
            // onFailure when the request fails.
            showLoadingDialog();
            //Inicia las solicitudes al servidor
            service = API.getApi().create(SiafesonService.class);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                ID = extras.getString("ID");
                Nombre = extras.getString("Nombre");
                tipo = extras.getString("tipo");
                VariableID = extras.getString("VariableID");
                VariableNombre = extras.getString("VariableNombre");
                medida = extras.getString("medida");
                // The toolbar is titled with the variable and subtitled with the place before it
                // becomes the action bar; getSupportActionBar is non-null only after
                // setSupportActionBar.
                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                toolbar.setTitle(VariableNombre);
                toolbar.setSubtitle(Nombre);
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                (getSupportActionBar()).setDisplayShowHomeEnabled(true);
                //Obtiene listado de informacion
                getListado();
            } else {
                // Without extras no request is sent, so the dialog shown above is closed here and
                // the list stays empty.
                dismissLoadingDialog();
                Toast.makeText(this, "Esta vacio", Toast.LENGTH_SHORT).show();
            }
        }
        // Reads datos, so a tap depends on the response having been stored. The tapped item's ID
        // and name go to EstacionActivity as "ID" and "NombreEst".
        lvGeneric.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                Generico generico = datos.get(position);
                Intent intent = new Intent(GenericoActivity.this, EstacionActivity.class);
                //Envia el id y nombre de la estacion
                intent.putExtra("ID", generico.getID().toString());
                intent.putExtra("NombreEst", generico.getNombre().toString());
                startActivity(intent);
            }
        });

        // Lower-cases the text with the default locale and passes it to the adapter's filter. The
        // null check skips filtering until onResponse has created the adapter.
        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                if (adaptador != null) {
                    adaptador.filter(text);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps a reference to the inflated menu; onOptionsItemSelected handles only btn_mapa
        // itself and passes any other item to the superclass.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_generico, menu);
        return true;
    }

    //Abre el mapa de la variable y el lugar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btn_mapa) {
            Intent intent = new Intent(this, MapaActivity.class);
            intent.putExtra("Nombre", Nombre);
            intent.putExtra("VariableNombre", VariableNombre);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled as a back press, so it behaves the same as the back key.
        onBackPressed();
        return false;
    }

    //Construccion de listado de objetos
    private void BuildUI() {
        editsearch = (EditText) findViewById(R.id.search);
        lvGeneric = (ListView) findViewById(R.id.lvGeneric);
    }

    //Contenido del listado de objetos
    private void getListado(){
        // tipo, ID and VariableID come from the extras read in onCreate. enqueue sends the request
        // asynchronously and delivers the result to one of the two callbacks.
        Call<List<Generico>> DatGen = service.getDatGenerico(tipo,ID,VariableID);
        DatGen.enqueue(new Callback<List<Generico>>() {
            @Override
            public void onResponse(Call<List<Generico>> call, Response<List<Generico>> response) {
                try{
                    // Any exception thrown while storing the list or building the adapter is
                    // passed to onFailure, so the dialog is still dismissed and the error toast is
                    // still shown.
                    datos = response.body();
                    adaptador = new GenericoAdapter(GenericoActivity.this, R.layout.list_generico,response.body(),medida);
                    lvGeneric.setAdapter(adaptador);
                    //Cierra el progress bar cuando terminan de cargar la información
                    dismissLoadingDialog();
                }catch(Exception e){
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<List<Generico>> call, Throwable t) {
                // The dialog is dismissed first so the screen becomes usable again, then the toast
                // names the variable whose data failed to load.
                dismissLoadingDialog();
                Toast.makeText(GenericoActivity.this, "Hubo un error al obtener los datos de " +
                        VariableNombre, Toast.LENGTH_LONG).show();
            }
        });
    }
    //Muestra el progress bar
    public void showLoadingDialog() {
        progress.show();
    }
    //Cierra el progress bar
    public void dismissLoadingDialog(){
        progress.dismiss();
    }
}
