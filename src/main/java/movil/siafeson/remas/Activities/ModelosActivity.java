/*
 * Lists every model from the server with a search box, for a zone passed in by the caller. Tapping
 * a model opens ModelosDatActivity with both the model and the zone. The request itself does not
 * use the zone: getAllModelos takes no arguments, and ID and Nombre are only shown as the subtitle
 * and forwarded on a tap. The action bar is set up and the request is sent even when the extras
 * are missing, in which case ID and Nombre stay null. The response list is kept in datos for the
 * click handler and given to ModelosAdapter for display and filtering.
 */
package movil.siafeson.remas.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

import movil.siafeson.remas.API.API;
import movil.siafeson.remas.API.APIServices.SiafesonService;
import movil.siafeson.remas.Adapters.ModelosAdapter;
import movil.siafeson.remas.Models.Modelos;
import movil.siafeson.remas.R;
import movil.siafeson.remas.Util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelosActivity extends AppCompatActivity {

    /**
     * The zone ID and name from the "ID" and "NombreZA" extras; this activity only passes them on
     * to ModelosDatActivity.
     */
    private String ID;
    private String Nombre;

    private ListView listView;
    ModelosAdapter adaptador;
    EditText editsearch;
    /**
     * Set from the response body; the click handler reads the tapped model from it by position.
     */
    private List<Modelos> datos;

    private SiafesonService service;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modelos);
        // The title is set here; the subtitle is added only when extras exist.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tit_sel_modelo);
        BuildUI();

        //Inicia las solicitudes al servidor
        service = API.getApi().create(SiafesonService.class);

        progress = new ProgressDialog(this);
        progress.setTitle(R.string.msj_tit_modelos);
        progress.setMessage(getResources().getString(R.string.msj_des_modelos));
        progress.setCancelable(false);
        // Counts as offline only when both Util checks fail; the flags clear the task so only
        // OffLineActivity remains.
        if (!Util.isOnlineNet(this) && !Util.isOnlineNetM(this)) {
            Intent intent = new Intent(this,OffLineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else {
            showLoadingDialog();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                ID = extras.getString("ID");
                Nombre = extras.getString("NombreZA");
                toolbar.setSubtitle(Nombre);
            } else {
                // Missing extras only produce a toast. The flow continues below with an empty
                // subtitle, and the dialog stays up until the request finishes.
                Toast.makeText(this, "Esta vacio", Toast.LENGTH_SHORT).show();
            }
            setSupportActionBar(toolbar);
            (getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            (getSupportActionBar()).setDisplayShowHomeEnabled(true);
            //Obtiene listado de informacion
            getListado();
        }
        // Uses datos, so a tap depends on the response having been stored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                Modelos modelos = datos.get(position);
                Intent intent = new Intent(ModelosActivity.this, ModelosDatActivity.class);
                //Envia el id y nombre del modelo
                intent.putExtra("ModeloID", modelos.getId().toString());
                intent.putExtra("NombreModelo", modelos.getCompleto().toString());
                //Envia el id y nombre de la zona agricola
                intent.putExtra("ZonaID", ID);
                intent.putExtra("NombreZA", Nombre);
                startActivity(intent);
            }
        });
        // Lower-cases the text with the default locale and filters only once onResponse has
        // created the adapter.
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
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }
    //Construccion de listado de objetos
    private void BuildUI() {
        editsearch = (EditText) findViewById(R.id.search);
        listView =(ListView) findViewById(R.id.lvListModelos);
    }
    //Contenido del listado de objetos
    private void getListado(){
            // Takes no parameters, so the same full list of models is fetched whatever zone was
            // passed in.
            Call<List<Modelos>> models = service.getAllModelos();
            models.enqueue(new Callback<List<Modelos>>() {
                @Override
                public void onResponse(Call<List<Modelos>> call, Response<List<Modelos>> response) {
                    try{
                        // The same body is kept in datos and given to the adapter, so clicks and
                        // display start from one list.
                        datos = response.body();
                        adaptador = new ModelosAdapter(ModelosActivity.this, R.layout.list_modelos,response.body());
                        listView.setAdapter(adaptador);
                        //Cierra el progress bar cuando terminan de cargar la información
                        dismissLoadingDialog();
                    }catch(Exception e){
                        // Any exception while building the adapter is passed to onFailure, so the
                        // dialog is dismissed and the error toast is shown.
                        e.printStackTrace();
                        onFailure(call, e);
                    }
                }

                @Override
                public void onFailure(Call<List<Modelos>> call, Throwable t) {
                    dismissLoadingDialog();
                    // The error text comes from a string resource, unlike the other screens, which
                    // build the message from the item names.
                    Toast.makeText(ModelosActivity.this,R.string.msj_error_modelos, Toast.LENGTH_LONG).show();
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
