/*
 * Lets the user choose a default weather station, or skip choosing, before the main screen opens.
 * On creation a non-cancelable progress dialog covers the screen while the full station list is
 * fetched asynchronously through the shared Retrofit service. When the list arrives, the station
 * names fill the spinner, the confirm button appears and location permission is requested. Confirm
 * maps the chosen name back to its station ID and skip stores "0"; either value is saved under
 * "estacion" in the "Preferences" store before MainActivity is started as a fresh task.
 */
package movil.siafeson.remas.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import movil.siafeson.remas.API.API;
import movil.siafeson.remas.API.APIServices.SiafesonService;
import movil.siafeson.remas.Models.Estaciones;
import movil.siafeson.remas.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity welcome for decide to choose a station
 */
public class DecideActivity extends AppCompatActivity
{
    /**
     * Spinner widget
     */
    private Spinner spinner;
    /**
     * Skip button widget
     */
    private Button btnOmitir;
    /**
     * Accept button widget
     */
    private Button btnConfirm;
    /**
     * Service variable
     */
    private SiafesonService service;
    /**
     * Stations variable
     */
    private List<Estaciones> estaciones;
    /**
     * Preferences variable
     */
    private SharedPreferences prefs;
    /**
     * Progress dialog
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_decide);

        prefs = getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        progress = new ProgressDialog(this);
        progress.setTitle(R.string.msj_tit_estaciones);
        progress.setMessage (getResources().getString (R.string.msj_des_estaciones));
        // The dialog can't be dismissed by the user; only dismissLoadingDialog, called from the
        // request callback on success or failure, closes it.
        progress.setCancelable(false);

        bindUI();

        // Confirm stays hidden until the station list has been stored and shown, so its click
        // handler never reads estaciones before it is assigned. If the request fails, the button
        // stays hidden and only skip remains.
        btnConfirm.setVisibility(View.INVISIBLE);
        service = API.getApi().create (SiafesonService.class);
        showLoadingDialog();
        getEstaciones();

        btnOmitir.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Skip stores "0" in place of a real station ID.
                saveOnPreferences ("0");
                goToMain();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The spinner holds names only, so the ID is found by scanning estaciones for an
                // equal name. With duplicate names the first match wins. If no name matches,
                // nothing is saved and any earlier "estacion" value is kept.
                String selectedText = String.valueOf(spinner.getSelectedItem());
                String nameStation;
                String idStation;

                // An empty list shows a wait message instead of leaving the screen.
                if (estaciones.size() > 0)
                {
                    for (Estaciones station : estaciones)
                    {
                        nameStation = station.getNombre();
                        idStation = station.getID();

                        if (selectedText.equals(nameStation))
                        {
                            saveOnPreferences(idStation);
                            break;
                        }
                    }
                    // Runs after the scan whether or not a station matched.
                    goToMain();
                }
                else
                {
                    Toast.makeText(DecideActivity.this, R.string.msj_wait_estaciones, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Get stations from web service and save it in a variable
     */
    private void getEstaciones()
    {
        service.getAllEstaciones().enqueue(new Callback<List<Estaciones>>() {
            @Override
            public void onResponse(Call<List<Estaciones>> call, Response<List<Estaciones>> response)
            {
                estaciones = response.body();
                // An error status has no body and is handled as a failure.
                if (estaciones == null)
                {
                    // The null throwable is fine here because onFailure never reads it.
                    onFailure(call, null);
                    return;
                }
                addItemsOnSpinner();
                btnConfirm.setVisibility(View.VISIBLE);
                dismissLoadingDialog();
                // Permission is requested only after a successful load, so a failed request never
                // prompts for it.
                verificarPermiso();
            }

            @Override
            public void onFailure(Call<List<Estaciones>> call, Throwable t)
            {
                dismissLoadingDialog();
                Toast.makeText(DecideActivity.this, "Todo mal =(", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Function to verify permissions
     */
    private void verificarPermiso()
    {
        // Runtime permission requests exist only from Android 6.0 (API 23); older versions grant
        // location at install time, so nothing is requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&  ActivityCompat.checkSelfPermission(DecideActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            String[] permisos = new String[1];
            permisos[0] = Manifest.permission.ACCESS_FINE_LOCATION;

            requestPermissions (permisos, 1);
        }
    }

    /**
     * Bind all needed widgets in UI
     */
    private void bindUI()
    {
        this.spinner = findViewById(R.id.spinnerEstaciones);
        this.btnOmitir = findViewById(R.id.btnOmitir);
        this.btnConfirm = findViewById(R.id.btnAceptar);
    }

    /**
     * Fill the spinner with data array
     */
    private void addItemsOnSpinner()
    {
        List<String> list = new ArrayList<>();

        for(Estaciones station: estaciones)
        {
            // Names are added in list order, so spinner position i shows estaciones item i.
            list.add(station.getNombre().toString());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * Function for save parameter in phone's memory
     */
    private void saveOnPreferences(String s)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("estacion", s);
        editor.commit();
        editor.apply();

    }

    /**
     * Function for go to main activity
     */
    private void goToMain()
    {
        Intent i = new Intent(DecideActivity.this, MainActivity.class);
        // Clearing the task removes this activity from the back stack, so pressing back in
        // MainActivity does not return to station selection.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Show loading progress dialog
     */
    public void showLoadingDialog()
    {
        progress.show();
    }

    /**
     * Dismiss loading progress dialog
     */
    public void dismissLoadingDialog()
    {
        progress.dismiss();
    }
}
