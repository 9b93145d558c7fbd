/*
 * Shows current weather readings for one station, plus forecast and past lists, using either the
 * user's saved favourite station or the station nearest the device's last known location.
 * onCreateView reads the saved station id, sets the mode field tipo and starts one of the station
 * requests. Each Retrofit callback fills the text views and stores the station id, coordinates and
 * share text in fields. The live requests then chain a forecast call, and its success chains a
 * past-data call, while the date variants only refresh the station readings for a chosen day. A
 * non-cancelable progress dialog goes up before each request and every path closes it, and when
 * location is off the GPS warning panel replaces the content.
 */
package movil.siafeson.remas.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import movil.siafeson.remas.API.API;
import movil.siafeson.remas.API.APIServices.SiafesonService;
import movil.siafeson.remas.Activities.OffLineActivity;
import movil.siafeson.remas.Adapters.PasadoAdapter;
import movil.siafeson.remas.Adapters.PronoAdapter;
import movil.siafeson.remas.Models.Estacion;
import movil.siafeson.remas.Models.Pasado;
import movil.siafeson.remas.Models.Pronosticos;
import movil.siafeson.remas.R;
import movil.siafeson.remas.Util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds every view reference and the state passed between the chained callbacks, so several fields
 * below are written by one request and read by the next.
 */
public class HomeFragment extends Fragment {

    //Attributes

    ImageView portada;
    private TextView NameEstacion;
    private TextView NameMunicipio;
    private TextView NameDDR;
    private TextView tvProDia;
    private TextView tvProPas;
    private TextView tvValTp;
    private TextView tvValTmax;
    private TextView tvValTmin;
    private TextView tvValHr;
    private TextView tvValLl;
    private TextView tvValEto;
    private TextView tvValVv;
    private TextView tvValDv;
    private TextView tvValRad;
    private TextView tvValPb;
    private TextView tvValHf;
    private TextView tvValHfe;
    private TextView tvUltimoDato;
    private SiafesonService service;
    /**
     * Last station list received; each station request overwrites it.
     */
    private List<Estacion> estacion;
    /**
     * Coordinates of the last known fix, written by the nearest-station requests and by
     * locationListenerNetwork, and sent to the server as Double.toString text.
     */
    private double latitudeNetwork;
    private double longitudeNetwork;
    private EditText etPlannedDate;
    private Button btnSFecha;
    private Button btnUHora;
    private SharedPreferences prefs;
    /**
     * Last known fix from the GPS provider, or from the network provider when GPS has none; null
     * when neither has one.
     */
    Location currentLocation; //verificar si no funciona mejor ser una lista
    private Context context;
    LocationManager locationManager;
    /**
     * Non-cancelable dialog, so every request path has to call dismissLoadingDialog or showNoGPS
     * to close it.
     */
    private ProgressDialog progress;
    private ProgressBar pbPro;
    private ProgressBar pbPas;
    private ListView lvPronostico;
    private ListView lvPasado;
    private View DivPro;
    private View DivPas;
    private View vContenido;
    /**
     * Share text built from the last displayed station; null until a station response arrives, and
     * sent as is by the share menu item.
     */
    private String msj;
    /**
     * Id of the displayed station, sent by onGetPasado: the requested id in the favourite flow,
     * the server-reported id in the nearest flow.
     */
    private String estacionID;
    private View DivGPS;
    /**
     * Coordinates of the displayed station, copied here by onGetPronosticos so its callback can
     * hand them to onGetPasado.
     */
    String La;
    String Lo;
    /**
     * Mode: "1" favourite, "2" nearest. It stays null when no station id is saved, and the refresh
     * and date handlers treat anything other than "1" as nearest.
     */
    String tipo;
    /**
     * Station id read from preferences; "0" or empty means use the nearest station.
     */
    private String estacion_id;


    /**
     * Order matters: BuildUI must run before showLoadingDialog, which touches vContenido and
     * DivGPS, and service and progress must exist before any request starts. Example: a saved id
     * of "0" sets tipo to "2" and asks for the nearest station; a saved id of "17" sets tipo to
     * "1" and asks for that station; an empty id asks for the nearest station and leaves tipo
     * null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // verificarPermiso runs next, and its permission request is asynchronous, so the first
        // nearest-station lookup can run before the user answers and then take its no-permission
        // branch.
        context = view.getContext();
        //Para Marshmallow
        verificarPermiso();
        //Para mostrar menu en el fragment
        setHasOptionsMenu(true);
        //Defino preferencias
        prefs = getActivity().getApplicationContext().getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        //Defino el local manager
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //Inicializamos
        BuildUI(view);
        //Motramos la estacion del home basado en las preferencias del usuario
        estacion_id = Util.getUserEstacionPrefs(prefs);

        // Created before the dialog and before any request, since every fetch method below
        // enqueues through it.
        service = API.getApi().create(SiafesonService.class);
        //Configuracion del progres dialog
        progress = new ProgressDialog(getActivity());
        progress.setTitle(R.string.msj_tit_estacion);
        progress.setMessage(getResources().getString(R.string.msj_des_estacion));
        progress.setCancelable(false);
        // The dialog goes up before the connection check so it covers the first request.
        showLoadingDialog();
        //Si no hay conexion se abre la pantalla offline
        if (!Util.isOnlineNet(context) && !Util.isOnlineNetM(context)) {

            // With no connection, OffLineActivity starts with CLEAR_TASK and NEW_TASK, which
            // replaces the current task, and no data request is sent.
            Intent intent = new Intent(context.getApplicationContext(), OffLineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            //si no es null lo mostro
            if (!TextUtils.isEmpty(estacion_id)) {
                // "0" is the saved marker for the nearest station.
                if (estacion_id.equals("0")) {
                    //Obtengo los datos de la estacion
                    tipo="2";
                    onGetDatEstacionCer();

                } else {
                    //Obtengo los datos
                    tipo="1";
                    onGetDatEstacionFav(estacion_id);
                }
            } else {
                // Empty id: the nearest station is fetched but tipo keeps its previous value, null
                // on first creation, which the handlers below treat as nearest.
                onGetDatEstacionCer();
            }
        }
        isLocationEnabled();
        // Lets the user load readings for a past day through DatePickerFragment.
        btnSFecha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePickerDialog();
           }
        });
        btnUHora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh re-runs the live request for the current mode. It clears the date labels
                // and hides both lists, which the new forecast and past responses show again.
                tvProDia.setText("");
                tvProPas.setText("");
                DivPro.setVisibility(View.GONE);
                DivPas.setVisibility(View.GONE);
                showLoadingDialog();
                if ("1".equals(tipo)) {
                    onGetDatEstacionFav(estacion_id);
                } else {
                    onGetDatEstacionCer();
                }

            }
        });
        return view;
    }

    /**
     * Binds every view by id and must run before any callback or dialog helper touches these
     * fields. Both progress bars and both list containers start hidden; the station and list
     * callbacks show them later.
     */
    private void BuildUI(View view) {
        //Datos Estación
        NameEstacion = (TextView) view.findViewById(R.id.tvNombreEsta);
        NameMunicipio = (TextView) view.findViewById(R.id.tvMun);
        NameDDR = (TextView) view.findViewById(R.id.tvDDR);
        //Datos de pronostico.
        tvUltimoDato = (TextView) view.findViewById(R.id.tvUltimoDato);
        tvProDia = (TextView) view.findViewById(R.id.tvProDia);
        tvProPas = (TextView) view.findViewById(R.id.tvProPas);
        tvValTp = (TextView) view.findViewById(R.id.tvValTp);
        tvValTmax = (TextView) view.findViewById(R.id.tvValProTmax);
        tvValTmin = (TextView) view.findViewById(R.id.tvValProTmin);
        tvValHr = (TextView) view.findViewById(R.id.tvValHr);
        tvValLl = (TextView) view.findViewById(R.id.tvValProLl);
        tvValEto = (TextView) view.findViewById(R.id.tvValEto);
        tvValVv = (TextView) view.findViewById(R.id.tvValvv);
        tvValDv = (TextView) view.findViewById(R.id.tvValDv);
        tvValRad = (TextView) view.findViewById(R.id.tvValRad);
        tvValPb = (TextView) view.findViewById(R.id.tvValPb);
        tvValHf = (TextView) view.findViewById(R.id.tvValHf);
        tvValHfe = (TextView) view.findViewById(R.id.tvValHfe);
        //Listas
        lvPronostico = (ListView) view.findViewById(R.id.lvPronostico);
        lvPasado = (ListView) view.findViewById(R.id.lvPasado);
        //Fecha y hora
        btnSFecha = (Button) view.findViewById(R.id.btnSFecha);
        btnUHora = (Button) view.findViewById(R.id.btnUHora);
        //Contenedores y barras de progreso
        vContenido = view.findViewById(R.id.contenido);
        DivGPS = view.findViewById(R.id.DivGPS);
        DivPro = view.findViewById(R.id.divPronosticos);
        DivPas = view.findViewById(R.id.divPasado);
        pbPro = (ProgressBar) view.findViewById(R.id.pbPro);
        pbPas = (ProgressBar) view.findViewById(R.id.pbPas);
        pbPro.setVisibility(View.GONE);
        DivPro.setVisibility(View.GONE);
        pbPas.setVisibility(View.GONE);
        DivPas.setVisibility(View.GONE);
    }

    /**
     * The listener decides what happens after the pick. The fragment only supplies a dialog that
     * opens on today's date.
     */
    private void showDatePickerDialog() {
        DatePickerFragment newFragment = DatePickerFragment.newInstance(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                //Obtengo la fecha actual
                String fech = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                //Defino la fecha mostrar en el ListView
                String fecha = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : Integer.toString(month + 1)) + "-" + (day < 10 ? "0" + day : Integer.toString(day));
                // Both strings are zero-padded yyyy-MM-dd, and the picker's month is 0-based, so
                // month 2 and day 5 end in "-03-05". Picking today clears the labels; any other
                // day is shown in parentheses above the lists.
                if (fech.equals(fecha)) {
                    tvProDia.setText("");
                    tvProPas.setText("");
                } else {
                    tvProDia.setText("(" + fecha + ")");
                    tvProPas.setText("(" + fecha + ")");
                }
                // Zero-padded dates of equal length sort as text in calendar order, so compareTo
                // below zero means the picked day is after today. Such a choice only shows a toast
                // and sends no request.
                if (fech.compareTo(fecha) < 0) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            "Seleccion\u00f3 una fecha mayor al d\u00eda de hoy.", Toast.LENGTH_LONG).show();
                } else {
                    //Se muestra el progress al dar click sobre el calendario
                    showLoadingDialog();
                    // The date variants refresh only the station readings; the forecast and past
                    // lists keep what they showed before.
                    if ("1".equals(tipo)) {
                        onGetDatEstacionFavFecha(estacion_id, fecha);
                    } else {
                        onGetDatEstacionCerFecha(fecha);
                    }

                }
            }
        });

        // Shown through the activity's fragment manager under the tag "datePicker".
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");

    }

    /*-----------------------------------------------------Datos estacion favorita*/
    private void onGetDatEstacionFav(String s_estacion_id) {
        // Fetches the favourite station. On success it fills the readings, closes the dialog,
        // shows both progress bars and chains onGetPronosticos with the station's coordinates,
        // which in turn chains onGetPasado.
        service.getDatEstacion(s_estacion_id).enqueue(new Callback<List<Estacion>>() {
            @Override
            public void onResponse(Call<List<Estacion>> call, Response<List<Estacion>> response) {
                // These locals shadow the fields. If the list is empty they stay "" and the
                // forecast request goes out with empty coordinates.
                String La="";
                String Lo="";
                estacion = response.body();
                // An error status has no body and is handled as a failure.
                if (estacion == null) {
                    // onFailure never reads t, so passing null gives the same dialog close and
                    // toast as a network error.
                    onFailure(call, null);
                    return;
                }
                // With several stations, each one overwrites the views and fields, so the last
                // element is the one shown and shared.
                for (Estacion station : estacion) {

                    NameEstacion.setText(station.getNombre());
                    NameMunicipio.setText("Municipio: " + station.getMunicipio());
                    NameDDR.setText("DDR: " + station.getDDR());
                    // Only this live favourite flow puts a label before the last-reading time; the
                    // other flows show the raw value.
                    tvUltimoDato.setText("Datos de la \u00faltima hora. (" + station.getUltimo_dato() + ")");
                    tvValTp.setText(station.getTp() + " \u00b0C");
                    tvValTmax.setText(station.getTmax() + " \u00b0C");
                    tvValTmin.setText(station.getTmin() + " \u00b0C");
                    tvValHr.setText(station.getHr() + " %");
                    tvValLl.setText(station.getPrecip() + " mm");
                    tvValEto.setText(station.getEvo() + " mm");
                    tvValVv.setText(station.getVv() + " Km/h");
                    tvValDv.setText(station.getDv() + " \u00b0Az");
                    tvValRad.setText(station.getRs() + " W/m2");
                    tvValPb.setText(station.getPb() + " mbar");
                    tvValHf.setText(station.getHf());
                    tvValHfe.setText(station.getHfe());
                    La = station.getLatitud();
                    Lo = station.getLongitud();
                    msj = Util.creaMsj(station);
                    // The requested id, not one from the response, is kept for the past-data call.
                    estacionID = s_estacion_id;
                }
                dismissLoadingDialog();
                // Both bars appear now; the forecast and past callbacks hide them when their lists
                // arrive.
                pbPro.setVisibility(View.VISIBLE);

                pbPas.setVisibility(View.VISIBLE);

                onGetPronosticos(La, Lo);
            }

            @Override
            public void onFailure(Call<List<Estacion>> call, Throwable t) {
                // Once the fragment is detached, getActivity returns null, so the toast and the
                // dialog close are both skipped.
                if (!isAdded()) {
                    return;
                }
                dismissLoadingDialog();
                Toast.makeText(getActivity().getApplicationContext(),
                        "Hubo un error al obtener los datos de la estaci\u00f3n", Toast.LENGTH_LONG).show();
            }
        });
    }

    /*---------------------------------------------------Datos estocion favorita FECHA*/
    private void onGetDatEstacionFavFecha(String s_estacion_id, String fecha) {
        // Same handling as onGetDatEstacionFav for the given yyyy-MM-dd date, but it leaves
        // coordinates and progress bars alone and starts no forecast or past request.
        service.getDatEstacionFecha(s_estacion_id, fecha).enqueue(new Callback<List<Estacion>>() {
            @Override
            public void onResponse(Call<List<Estacion>> call, Response<List<Estacion>> response) {
                estacion = response.body();
                // An error status has no body and is handled as a failure.
                if (estacion == null) {
                    onFailure(call, null);
                    return;
                }
                for (Estacion station : estacion) {
                    NameEstacion.setText(station.getNombre());
                    NameMunicipio.setText("Municipio: " + station.getMunicipio());
                    NameDDR.setText("DDR: " + station.getDDR());
                    // Here the last-reading time is shown without the label used by the live
                    // favourite flow.
                    tvUltimoDato.setText(station.getUltimo_dato());
                    tvValTp.setText(station.getTp() + " \u00b0C");
                    tvValTmax.setText(station.getTmax() + " \u00b0C");
                    tvValTmin.setText(station.getTmin() + " \u00b0C");
                    tvValHr.setText(station.getHr() + " %");
                    tvValLl.setText(station.getPrecip() + " mm");
                    tvValEto.setText(station.getEvo() + " mm");
                    tvValVv.setText(station.getVv() + " Km/h");
                    tvValDv.setText(station.getDv() + " \u00b0Az");
                    tvValRad.setText(station.getRs() + " W/m2");
                    tvValPb.setText(station.getPb() + " mbar");
                    tvValHf.setText(station.getHf());
                    tvValHfe.setText(station.getHfe());
                    msj = Util.creaMsj(station);
                    estacionID = s_estacion_id;
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<List<Estacion>> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                dismissLoadingDialog();
                Toast.makeText(getActivity().getApplicationContext(),
                        "Hubo un error al obtener los datos de la estaci\u00f3n", Toast.LENGTH_LONG).show();
            }
        });
    }
    /*------------------------------------------------------Pronostico*/
    private void onGetPronosticos(String La, String Lo) {
        // The coordinates go into fields because the callback needs them for onGetPasado after
        // this method has returned.
        this.La= La;
        this.Lo= Lo;
        service.getPronostico(La, Lo).enqueue(new Callback<List<Pronosticos>>() {
            @Override
            public void onResponse(Call<List<Pronosticos>> call, Response<List<Pronosticos>> response) {
                try {

                    // Any exception while building or setting the adapter, such as getActivity
                    // being null after detach, is printed and ends the handler. In that case pbPro
                    // stays shown and the past request is never sent.
                    PronoAdapter pa = new PronoAdapter(getActivity().getApplicationContext(), R.layout.list_pronostico, response.body());
                    lvPronostico.setAdapter(pa);
                    pbPro.setVisibility(View.GONE);
                    DivPro.setVisibility(View.VISIBLE);
                    // Longitude goes first, matching onGetPasado's (Lo, La) parameter order.
                    onGetPasado(HomeFragment.this.Lo, HomeFragment.this.La);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Pronosticos>> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // No dialog to close here, since the station callback already dismissed it; pbPro
                // stays visible after a failure.
                Toast.makeText(getActivity().getApplicationContext(),
                        "Hubo un error al obtener los pron\u00f3sticos de la estaci\u00f3n", Toast.LENGTH_LONG).show();
            }
        });
    }

    /*-------------------------Pasado*/
    private void onGetPasado(String Lo,String La) {
        // Last request in the chain. It sends the estacionID set by the station callback together
        // with the coordinates.
        service.getPasado(estacionID,Lo, La).enqueue(new Callback<List<Pasado>>() {
            @Override
            public void onResponse(Call<List<Pasado>> call, Response<List<Pasado>> response) {
                try {
                    // Same catch-all as the forecast: a failure here leaves pbPas shown and the
                    // past list hidden.
                    PasadoAdapter ad = new PasadoAdapter(getActivity().getApplicationContext(), R.layout.list_pasado, response.body());
                    lvPasado.setAdapter(ad);
                    pbPas.setVisibility(View.GONE);
                    DivPas.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Pasado>> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity().getApplicationContext(),
                        "Hubo un error al obtener los datos pasados de la estaci\u00f3n",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     *
     * Creacion del menú
     **/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu follows the saved id: "0" inflates menu2, any other non-empty id inflates menu,
        // and an empty id adds no items.
        String estacionId = Util.getUserEstacionPrefs(prefs);
        if (!TextUtils.isEmpty(estacionId)) {
            if (estacionId.equals("0")) {
                inflater.inflate(R.menu.menu2, menu);

            } else {
                inflater.inflate(R.menu.menu, menu);
            }

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Favourite and nearest each set tipo, hide the lists, clear the date labels and start the
        // live request, then return true to consume the event.
        switch (item.getItemId()) {
            case R.id.btn_favorita:
                    tipo="1";
                //Se muestra el progress
                showLoadingDialog();
                DivPro.setVisibility(View.GONE);
                DivPas.setVisibility(View.GONE);
                // Reads the saved id again, so a preference change made since onCreateView is
                // picked up.
                estacion_id = Util.getUserEstacionPrefs(prefs);
                tvProDia.setText("");
                tvProPas.setText("");
                onGetDatEstacionFav(estacion_id);
                return true;
            case R.id.btn_cercana:
                tipo="2";
                //Se muestra el progress
                showLoadingDialog();
                DivPro.setVisibility(View.GONE);
                DivPas.setVisibility(View.GONE);
                tvProDia.setText("");
                tvProPas.setText("");
                onGetDatEstacionCer();
                return true;
            case R.id.btn_compartir:
                // Shares msj as plain text through a chooser. This case breaks to super instead of
                // returning true like the other two.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, msj);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(Intent.createChooser(intent, "Compartir en"));
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /*-------------------------Datos de la estación mas cercana*/
    public void onGetDatEstacionCer() {
        // With location off, the progress dialog is replaced by the GPS panel and the user is
        // offered the location settings; no request is made.
        if (!isGpsIsEnabled()) {
            showNoGPS();
            showInfoAlert();
        } else {
            LocationManager locationManager;
            // This local shadows the field and is fetched again from the context.
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Proceeds if either fine or coarse location is granted; with neither, closes the
            // dialog and returns without a request.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                dismissLoadingDialog();
                return;

            }
            // A GPS fix is preferred and the network provider is the fallback. When neither has a
            // last known location, no request is sent and the dialog closes.
            currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (currentLocation == null) {
                currentLocation = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (currentLocation != null) {

                // The fix's longitude is sent before its latitude.
                longitudeNetwork = currentLocation.getLongitude();
                latitudeNetwork = currentLocation.getLatitude();
                service.getDatEstacionCerca(Double.toString(longitudeNetwork), Double.toString(latitudeNetwork)).enqueue(new Callback<List<Estacion>>() {
                    @Override
                    public void onResponse(Call<List<Estacion>> call, Response<List<Estacion>> response) {
                        // Local coordinates again; an empty list sends "" to the forecast request.
                        String La = "";
                        String Lo = "";
                        estacion = response.body();
                        // An error status has no body and is handled as a failure.
                        if (estacion == null) {
                            onFailure(call, null);
                            return;
                        }
                        for (Estacion station : estacion) {
                            NameEstacion.setText(station.getNombre());
                            NameMunicipio.setText("Municipio: " + station.getMunicipio());
                            NameDDR.setText("DDR: " + station.getDDR());
                            tvUltimoDato.setText(station.getUltimo_dato());
                            tvValTp.setText(station.getTp() + " \u00b0C");
                            tvValTmax.setText(station.getTmax() + " \u00b0C");
                            tvValTmin.setText(station.getTmin() + " \u00b0C");
                            tvValHr.setText(station.getHr() + " %");
                            tvValLl.setText(station.getPrecip() + " mm");
                            tvValEto.setText(station.getEvo() + " mm");
                            tvValVv.setText(station.getVv() + " Km/h");
                            tvValDv.setText(station.getDv() + " \u00b0Az");
                            tvValRad.setText(station.getRs() + " W/m2");
                            tvValPb.setText(station.getPb() + " mbar");
                            tvValHf.setText(station.getHf());
                            tvValHfe.setText(station.getHfe());
                            La = station.getLatitud();
                            Lo = station.getLongitud();
                            msj = Util.creaMsj(station);
                            // Unlike the favourite flow, the id comes from the response, and
                            // onGetPasado will send it.
                            estacionID = station.getID();
                        }
                        dismissLoadingDialog();
                        pbPro.setVisibility(View.VISIBLE);

                        pbPas.setVisibility(View.VISIBLE);

                        onGetPronosticos(La, Lo);

                    }

                    @Override
                    public void onFailure(Call<List<Estacion>> call, Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        dismissLoadingDialog();
                        Toast.makeText(getActivity().getApplicationContext(),
                                "Hubo un error al obtener los datos de la estaci\u00f3n", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                dismissLoadingDialog();
            }
        }
    }
    /*-------------------------Datos de la estación mas cercana POR FECHA*/
    public void onGetDatEstacionCerFecha(String fecha) {
        // Same location steps as onGetDatEstacionCer, then asks for the nearest station's readings
        // on the given date. Like the favourite date variant, it starts no forecast or past
        // request.
        if (!isGpsIsEnabled()) {
            showNoGPS();
            showInfoAlert();
        } else {
            LocationManager locationManager;
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                dismissLoadingDialog();
                return;

            }
            // GPS first, then network, as in the live nearest lookup; with no fix either way, only
            // the dialog closes.
            currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (currentLocation == null) {
                currentLocation = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (currentLocation != null) {

                longitudeNetwork = currentLocation.getLongitude();
                latitudeNetwork = currentLocation.getLatitude();
                service.getDatEstacionCercaFecha(Double.toString(longitudeNetwork), Double.toString(latitudeNetwork), fecha).enqueue(new Callback<List<Estacion>>() {
                    @Override
                    public void onResponse(Call<List<Estacion>> call, Response<List<Estacion>> response) {
                        estacion = response.body();
                        // An error status has no body and is handled as a failure.
                        if (estacion == null) {
                            onFailure(call, null);
                            return;
                        }
                        for (Estacion station : estacion) {
                            NameEstacion.setText(station.getNombre());
                            NameMunicipio.setText("Municipio: " + station.getMunicipio());
                            NameDDR.setText("DDR: " + station.getDDR());
                            tvUltimoDato.setText(station.getUltimo_dato());
                            tvValTp.setText(station.getTp() + " \u00b0C");
                            tvValTmax.setText(station.getTmax() + " \u00b0C");
                            tvValTmin.setText(station.getTmin() + " \u00b0C");
                            tvValHr.setText(station.getHr() + " %");
                            tvValLl.setText(station.getPrecip() + " mm");
                            tvValEto.setText(station.getEvo() + " mm");
                            tvValVv.setText(station.getVv() + " Km/h");
                            tvValDv.setText(station.getDv() + " \u00b0Az");
                            tvValRad.setText(station.getRs() + " W/m2");
                            tvValPb.setText(station.getPb() + " mbar");
                            tvValHf.setText(station.getHf());
                            tvValHfe.setText(station.getHfe());
                            msj = Util.creaMsj(station);
                            // The displayed station's server id replaces estacionID even though no
                            // past request follows here.
                            estacionID = station.getID();
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<List<Estacion>> call, Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        dismissLoadingDialog();
                        Toast.makeText(getActivity().getApplicationContext(),
                                "Hubo un error al obtener los datos de la estaci\u00f3n", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                dismissLoadingDialog();
            }
        }
    }
    /**
     * Reads the system location mode. Any mode other than off counts as enabled, and a missing
     * setting counts as disabled.
     */
    private boolean isGpsIsEnabled() {
        int locationMode;
        try {
            locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    private void showInfoAlert() {
        // OK opens the system location settings; Cancel just closes the alert and leaves the GPS
        // panel visible.
        new AlertDialog.Builder(getContext()).setTitle("Se\u00f1al GPS").setMessage("No est\u00e1 activada la se\u00f1al GPS. \u00bfQuieres habilitar la se\u00f1al GPS ahora?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        }).setNegativeButton("Cancel", null).show();
    }
    /**
     * Both helpers show the content and hide the GPS panel, so a later request undoes an earlier
     * showNoGPS.
     */
    public void showLoadingDialog() {
        progress.show();
        //Para mostrar que si cargo
        vContenido.setVisibility(View.VISIBLE);
        DivGPS.setVisibility(View.INVISIBLE);
    }

    public void dismissLoadingDialog() {
        progress.dismiss();
        //Para mostrar que si cargo
        vContenido.setVisibility(View.VISIBLE);
        DivGPS.setVisibility(View.INVISIBLE);

    }

    /**
     * Closes the dialog itself, since the no-GPS branches return without calling
     * dismissLoadingDialog.
     */
    public void showNoGPS() {
       progress.dismiss();
        //Para mostrar el aviso de GPS desactivado
        vContenido.setVisibility(View.INVISIBLE);
        DivGPS.setVisibility(View.VISIBLE);

    }

    /**
     * Stores each new fix in the same coordinate fields that the nearest-station requests fill.
     */
    private LocationListener locationListenerNetwork = new LocationListener() {
        //Guarda la ultima ubicacion recibida
        @Override
        public void onLocationChanged(Location location) {
            longitudeNetwork = location.getLongitude();
            latitudeNetwork = location.getLatitude();

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }

    };

    //SI EL ESTATUS DEL GPS/SENSOR ESTA ACTIVO
    private boolean isLocationEnabled() {
        // True when the network provider is enabled; the GPS provider is not checked here.
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    //Si es para marshmellow
    private void verificarPermiso() {
        // Runtime permission requests exist from API 23; below that the install-time grant
        // applies. Only fine location is asked for, with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Verificar si se esta utilizando Build.VERSION_CODES.M
            int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                //No esta dado el permiso
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }

    }

    //DATE PICKER
    @SuppressLint("ValidFragment")
    public static class DatePickerFragment extends DialogFragment {

        /**
         * Callback handed to DatePickerDialog; newInstance sets it before the dialog is shown.
         */
        private DatePickerDialog.OnDateSetListener listener;

        public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener listener) {
            DatePickerFragment fragment = new DatePickerFragment();
            fragment.setListener(listener);
            return fragment;
        }

        public void setListener(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Opens on today's date. Calendar.MONTH is 0-based like DatePickerDialog's month, so
            // no adjustment is needed here, while the listener adds one when formatting.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), listener, year, month, day);
        }
    }
}
