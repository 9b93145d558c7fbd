/*
 * Shows the data rows of one model for one zone in a RecyclerView, fetched with the ZonaID and
 * ModeloID extras that ModelosActivity sends. onCreate builds the views, checks connectivity,
 * reads the four extras, creates a progress dialog whose title and message name the model and
 * zone, and calls getListado. The response list is wrapped in a ModelosDatAdapter, and the search
 * box filters through it once it exists. The progress dialog is created only on the path that has
 * extras, so showLoadingDialog and dismissLoadingDialog run only after it is set.
 */
package movil.siafeson.remas.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

import movil.siafeson.remas.API.API;
import movil.siafeson.remas.API.APIServices.SiafesonService;
import movil.siafeson.remas.Adapters.ModelosDatAdapter;
import movil.siafeson.remas.Models.ModelosDat;
import movil.siafeson.remas.R;
import movil.siafeson.remas.Util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelosDatActivity extends AppCompatActivity {

    /**
     * All four come from the extras: the IDs are the request parameters, and the names label the
     * toolbar, dialog and error message.
     */
    private String ZonaID;
    private String NombreZA;
    private String ModeloID;
    private String NombreModelo;

    EditText editsearch;
    private ListView listView;
    private RecyclerView mRecyclerView;
    /**
     * Created in BuildUI, but attached to the RecyclerView only in onResponse, together with the
     * adapter.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private ModelosDatAdapter mAdapter;
    private List<ModelosDat> datos;
    private SiafesonService service;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modelos_dat);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        //Construccion de listado de objetos
        BuildUI();
        //Inicia las solicitudes al servidor
        service = API.getApi().create(SiafesonService.class);

        // Counts as offline only when both Util checks fail; the flags clear the task so only
        // OffLineActivity remains.
        if (!Util.isOnlineNet(this) && !Util.isOnlineNetM(this)) {
            Intent intent = new Intent(this,OffLineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else {

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                ZonaID = extras.getString("ZonaID");
                NombreZA = extras.getString("NombreZA");
                ModeloID = extras.getString("ModeloID");
                NombreModelo = extras.getString("NombreModelo");
                //Progress Bar
                progress = new ProgressDialog(this);
                progress.setTitle("Obteniendo datos de " + NombreModelo);
                progress.setMessage("Espere a que se cargue el listado de " + NombreModelo + " para " + NombreZA);
                progress.setCancelable(false);
                showLoadingDialog();
                toolbar.setTitle(NombreModelo);
                toolbar.setSubtitle(NombreZA);
                setSupportActionBar(toolbar);
                (getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
                (getSupportActionBar()).setDisplayShowHomeEnabled(true);
                //Obtiene listado de informacion
                getListado();
            } else {
                // Without extras no request is sent and no dialog exists, so nothing needs
                // dismissing.
                Toast.makeText(this, "Esta vacio", Toast.LENGTH_SHORT).show();
            }
        }

        // Lower-cases the text with the default locale; the null check skips filtering until
        // onResponse has created mAdapter.
        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                if (mAdapter != null) {
                    mAdapter.filter(text);
                }
            }
        });
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }
    private void BuildUI(){
        editsearch = (EditText) findViewById(R.id.search);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_ModelosDat);
        mLayoutManager = new LinearLayoutManager(this);
    }
    private void getListado(){
        // Both IDs are sent as strings, zone first and model second.
        Call<List<ModelosDat>> MdatCall = service.getAllModelosDat(ZonaID,ModeloID);
        MdatCall.enqueue(new Callback<List<ModelosDat>>() {
            @Override
            public void onResponse(Call<List<ModelosDat>> call, Response<List<ModelosDat>> response) {
                try{
                    datos = response.body();
                    // This adapter takes only the row layout and the list, with no context.
                    mAdapter = new ModelosDatAdapter(R.layout.list_modelosdat,response.body());
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    mRecyclerView.setAdapter(mAdapter);
                    //Cierra el progress bar cuando terminan de cargar la información
                    dismissLoadingDialog();
                }catch(Exception e){
                    // Exceptions while binding the list are passed to onFailure, so the dialog is
                    // dismissed and the error toast is shown.
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }
            @Override
            public void onFailure(Call<List<ModelosDat>> call, Throwable t) {
                dismissLoadingDialog();
                // The message names both the model and the zone, the same pair shown in the
                // dialog.
                Toast.makeText(ModelosDatActivity.this,"Hubo un error al obtener los datos de " +
                        NombreModelo + " para " + NombreZA, Toast.LENGTH_LONG).show();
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
