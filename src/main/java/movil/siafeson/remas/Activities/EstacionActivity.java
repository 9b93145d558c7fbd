/*
 * Shows the latest readings of one station, or sends the user to OffLineActivity when neither
 * connectivity check passes. When online it shows a blocking progress dialog, reads the station ID
 * and name from the intent extras, titles the toolbar and asks the Retrofit service for that
 * station's data. The asynchronous reply fills one text view per reading and closes the dialog.
 * Any error, including an exception while filling the views, ends in the same path: the dialog
 * closes and a toast is shown.
 */
package movil.siafeson.remas.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import movil.siafeson.remas.API.API;
import movil.siafeson.remas.API.APIServices.SiafesonService;
import movil.siafeson.remas.Models.Estacion;
import movil.siafeson.remas.R;
import movil.siafeson.remas.Util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the latest readings of one station, from the extras ID and NombreEst, with the labels and
 * units of the home screen.
 */
public class EstacionActivity extends AppCompatActivity {

    /**
     * Sent as the request path argument of getDatEstacion; it is null when the extras exist but
     * carry no "ID".
     */
    private String ID;
    private String Nombre;

    private SiafesonService service;
    /**
     * Built at the start of onCreate, before either branch, so show and dismiss never find it
     * null; it is not cancelable, so only dismissLoadingDialog closes it.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed before super.onCreate so the layout is only ever inflated in
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estacion);
        progress = new ProgressDialog(this);
        progress.setTitle(R.string.msj_tit_estacion);
        progress.setMessage(getResources().getString(R.string.msj_des_estacion));
        progress.setCancelable(false);
        // The user counts as offline only when both checks fail; NEW_TASK with CLEAR_TASK starts
        // OffLineActivity in a cleared task, so Back cannot return to the screens that were there.
        if (!Util.isOnlineNet(this) && !Util.isOnlineNetM(this)) {
            Intent intent = new Intent(this, OffLineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            showLoadingDialog();
            //Inicia las solicitudes al servidor
            service = API.getApi().create(SiafesonService.class);
            // With no extras at all, no request is sent: the dialog is closed and the "empty"
            // toast is shown.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                ID = extras.getString("ID");
                Nombre = extras.getString("NombreEst");
                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                // The title is set before setSupportActionBar, and the action bar exists only
                // after that call, so the two getSupportActionBar calls below must stay after it.
                toolbar.setTitle(Nombre);
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                //Obtiene los datos de la estacion
                getEstacion();
            } else {
                dismissLoadingDialog();
                Toast.makeText(this, "Esta vacio", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // onBackPressed already closes the screen, so returning false leaves no further
        // up-navigation to do.
        return false;
    }

    private void getEstacion() {
        // enqueue returns at once; the reply runs on the main thread, so the callbacks may touch
        // views directly.
        service.getDatEstacion(ID).enqueue(new Callback<List<Estacion>>() {
            @Override
            public void onResponse(Call<List<Estacion>> call, Response<List<Estacion>> response) {
                // On an error status body() is null, so the loop throws; the catch sends that
                // case, and any parse or view error, to onFailure.
                try {
                    // An unknown station comes back as an empty list and leaves the views empty.
                    for (Estacion station : response.body()) {
                        // Every element writes the same views, so with more than one station the
                        // last one's values are what stays on screen.
                        muestraDatos(station);
                    }
                    // The dialog closes only after all views are filled; an exception above skips
                    // this line, and onFailure closes it instead.
                    dismissLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    // onFailure is called directly to reuse its dismiss-and-toast path with the
                    // caught exception.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<List<Estacion>> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(EstacionActivity.this,
                        "Hubo un error al obtener los datos de la estaci\u00f3n", Toast.LENGTH_LONG).show();
            }
        });
    }

    //Muestra las lecturas con las etiquetas y unidades del inicio
    private void muestraDatos(Estacion station) {
        // Each value is joined to its label or unit by string concatenation, e.g. a wind direction
        // of 355 becomes "355 °Az"; a null value shows as the word null.
        setTexto(R.id.tvNombreEsta, station.getNombre());
        setTexto(R.id.tvMun, "Municipio: " + station.getMunicipio());
        setTexto(R.id.tvDDR, "DDR: " + station.getDDR());
        setTexto(R.id.tvUltimoDato, "Datos de la \u00faltima hora. (" + station.getUltimo_dato() + ")");
        setTexto(R.id.tvValTp, station.getTp() + " \u00b0C");
        setTexto(R.id.tvValProTmax, station.getTmax() + " \u00b0C");
        setTexto(R.id.tvValProTmin, station.getTmin() + " \u00b0C");
        setTexto(R.id.tvValHr, station.getHr() + " %");
        setTexto(R.id.tvValProLl, station.getPrecip() + " mm");
        setTexto(R.id.tvValEto, station.getEvo() + " mm");
        setTexto(R.id.tvValvv, station.getVv() + " Km/h");
        setTexto(R.id.tvValDv, station.getDv() + " \u00b0Az");
        setTexto(R.id.tvValRad, station.getRs() + " W/m2");
        setTexto(R.id.tvValPb, station.getPb() + " mbar");
        // The last two readings are shown as they come, with no unit.
        setTexto(R.id.tvValHf, station.getHf());
        setTexto(R.id.tvValHfe, station.getHfe());
    }

    /**
     * Every id passed in must be a TextView in activity_estacion, or the cast or setText call
     * throws.
     */
    private void setTexto(int id, String texto) {
        ((TextView) findViewById(id)).setText(texto);
    }

    //Muestra el progress bar
    public void showLoadingDialog() {
        progress.show();
    }
    //Cierra el progress bar
    public void dismissLoadingDialog() {
        progress.dismiss();
    }
}
