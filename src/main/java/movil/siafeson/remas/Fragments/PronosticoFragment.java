/*
 * Shows a weather forecast for the device's last known location or for a point tapped on an
 * embedded Google map. onCreateView binds the views and starts a load from the last GPS or network
 * fix, or starts OffLineActivity when both connectivity checks fail. onMapReady places a marker at
 * a fixed starting point and turns every map tap into a load for that point. Both loads call the
 * same Retrofit endpoint with latitude and longitude as strings, put the first returned entry in
 * the header views and the rest in the ListView, then move the single shared marker and zoom the
 * camera. Three helpers switch ProContenido, DivGPS and the progress dialog together into loading,
 * loaded and no-GPS states.
 */
package movil.siafeson.remas.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import movil.siafeson.remas.API.API;
import movil.siafeson.remas.API.APIServices.SiafesonService;
import movil.siafeson.remas.Activities.OffLineActivity;
import movil.siafeson.remas.Adapters.PronoAdapter;
import movil.siafeson.remas.Models.Pronosticos;
import movil.siafeson.remas.R;
import movil.siafeson.remas.Util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PronosticoFragment extends Fragment implements OnMapReadyCallback {
    private ProgressDialog progress;
    private SiafesonService service;
    private Context context;
    private List<Pronosticos> pronosticos;

    private GoogleMap gMap;
    /**
     * Point of the most recent request; it is set before the call is sent and read again in the
     * response callback, so a request started later replaces the point an earlier response will
     * use for the marker.
     */
    private LatLng posicion;
    /**
     * The one marker on the map; it is created on first use and only moved afterwards.
     */
    private Marker marca;
    private CameraPosition camera;
    private View rootView;

    private View ProCargando;
    private View ProContenido;
    private View DivGPS;
    private MapView mapView;
    LocationManager locationManager;
    /**
     * Coordinates of the last fix used, turned into strings with Double.toString for the request.
     */
    private double longitudeNetwork;
    private double latitudeNetwork;
    Location currentLocation;

    private ImageView portada;
    private TextView tvProLabel;
    private TextView tvProTP;
    private TextView tvValProTmax;
    private TextView tvValProTmin;
    private TextView tvValProHr;
    private TextView tvValProLl;
    private ListView lvPronostico;
    private Button btn_actualiza;

    public PronosticoFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_pronostico, container, false);
        context = rootView.getContext();

        //Comprobar si ha accedido al los servicios de localización
        verificarPermiso();
        // Views must be bound before the button listener and the first load, both of which write
        // to them.
        BuildUI();

        service = API.getApi().create(SiafesonService.class);
        // One dialog, which the user cannot cancel, serves both current-location loads and map-tap
        // loads; it closes only through the dismiss calls in the callbacks and helpers.
        progress = new ProgressDialog(getActivity());
        progress.setTitle("Obteniendo pronóstico");
        progress.setMessage("Espere a que se cargue el pronóstico...");
        progress.setCancelable(false);

        // The refresh button repeats the current-location load, not the last map-tap load.
        btn_actualiza.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingDialog();
                        onGetDatEstacionCer();
                    }
                }
        );


        // Either check passing is enough to load; otherwise OffLineActivity starts with NEW_TASK
        // and CLEAR_TASK, which clears the current task, and no forecast request is made.
        if (Util.isOnlineNet(getActivity().getApplicationContext()) || Util.isOnlineNetM(getActivity().getApplicationContext())) {
            showLoadingDialog();
            onGetDatEstacionCer();
        }
        else{
            Intent i = new Intent(getActivity().getApplicationContext(), OffLineActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is the same view that onCreateView returned, so this lookup runs on the fully
        // inflated layout.
        mapView = (MapView) rootView.findViewById(R.id.mapP);
        if (mapView != null) {
            // MapView needs its lifecycle calls forwarded. onCreate and onResume are sent once
            // here, before getMapAsync delivers onMapReady, and onDestroy goes with the view.
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The marker and camera helpers use this field, so they depend on onMapReady having run.
        gMap = googleMap;

        // Fixed starting point, shown at zoom 9 over a wide area until a load moves the camera in
        // to zoom 15.
        LatLng sonora = new LatLng(29.109124, -110.936826);
        createdOrUpdateMarkerByLocation(sonora);

        CameraPosition cameraposicion = new CameraPosition.Builder()
                .target(sonora)
                .zoom(9)
                .build();
        gMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraposicion));

        // A tap fetches the forecast for the tapped coordinates; it shows only the dialog, so the
        // content and GPS panels keep their current visibility.
        gMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                progress.show();
                onGetDatEstacionSelect(latLng);
            }
        });

    }

    private void verificarPermiso() {
        // Runtime permission requests exist from Android 6.0 (API 23); on older versions the
        // permission is granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 tags this request. The call returns before the user answers, so
                // the first load in onCreateView can still find the permission missing and just
                // close its dialog.
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
    }

    private void BuildUI() {
        portada = (ImageView) rootView.findViewById(R.id.pordada);
        Picasso.with(getActivity().getApplicationContext()).load(R.drawable.bg).fit().into(portada);

        tvProLabel = (TextView) rootView.findViewById(R.id.tvProLabel);
        tvProTP = (TextView) rootView.findViewById(R.id.tvProTP);
        tvValProTmax = (TextView) rootView.findViewById(R.id.tvValProTmax);
        tvValProTmin = (TextView) rootView.findViewById(R.id.tvValProTmin);
        tvValProHr = (TextView) rootView.findViewById(R.id.tvValProHr);
        tvValProLl = (TextView) rootView.findViewById(R.id.tvValProLl);

        lvPronostico = (ListView) rootView.findViewById(R.id.lvPronostico);

        btn_actualiza = (Button) rootView.findViewById(R.id.btn_actualiza);
        ProContenido = rootView.findViewById(R.id.ProContenido);
        DivGPS = rootView.findViewById(R.id.DivGPS);
    }

    public void onGetDatEstacionCer() {
        // With location mode off, no request is made; instead the no-GPS panel and a prompt to
        // open the settings are shown.
        if (isGpsIsEnabled()){
            LocationManager mylocation = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // Stops only when both fine and coarse location are missing; either one is enough to
            // read a last known fix.
            if (ActivityCompat.checkSelfPermission( getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission( getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
                // Sin permisos de ubicación no se consulta el pronóstico
                dismissLoadingDialog();
                return;
            }

            // A GPS fix is preferred. The network provider's last fix is used only when GPS has
            // none, and with neither no request is sent and the dialog closes.
            currentLocation = mylocation.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (currentLocation == null){
                currentLocation = mylocation.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (currentLocation != null){
                longitudeNetwork = currentLocation.getLongitude();
                latitudeNetwork = currentLocation.getLatitude();
                posicion = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

                // Coordinates are sent as decimal strings; for example, 29.109124 and -110.936826
                // go as "29.109124" and "-110.936826".
                service.getPronostico(Double.toString(latitudeNetwork), Double.toString(longitudeNetwork)).enqueue(new Callback<List<Pronosticos>>() {
                    @Override
                    public void onResponse(Call<List<Pronosticos>> call, Response<List<Pronosticos>> response) {
                        // isHoy flips from "0" to "1" after the first entry, so that entry fills
                        // the header and every later entry goes to pages; a five-entry response
                        // shows entry one in the header and four rows in the list.
                        String isHoy = "0";
                        ArrayList<Pronosticos> pages = new ArrayList<>();

                        // An error status has no body and is handled as a failure.
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        // Any exception in this block is printed and skips the remaining steps.
                        try{
                            for (Pronosticos p : response.body()) {
                                if (isHoy.equals("0")){
                                    tvProLabel.setText(p.getDia());
                                    tvProTP.setText(p.getTp()+ " °C");
                                    tvValProTmax.setText(p.getTmax() + " °C");
                                    tvValProTmin.setText(p.getTmin() + " °C");
                                    tvValProHr.setText(p.getHr() + " %");
                                    tvValProLl.setText(p.getPrecip() + " mm");
                                    isHoy = "1";
                                }else{
                                    pages.add(p);
                                }
                            }
                            // A new adapter is set on each response, replacing the previous rows
                            // rather than appending to them; an empty response leaves the header
                            // unchanged and shows an empty list.
                            PronoAdapter pronoAdapter = new PronoAdapter(getActivity().getApplicationContext(), R.layout.list_pronostico, pages);
                            lvPronostico.setAdapter(pronoAdapter);
                            // The dialog closes and the content appears before the map is touched,
                            // so a failure in the marker or camera step does not leave the dialog
                            // open.
                            dismissLoadingDialog();

                            createdOrUpdateMarkerByLocation(posicion);
                            zoomToLocation(posicion);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Pronosticos>> call, Throwable t) {
                        // Callbacks can arrive after the fragment has left its activity; returning
                        // then avoids calling getActivity, which would be null.
                        if (!isAdded()) {
                            return;
                        }
                        dismissLoadingDialog();
                        Toast.makeText(getActivity().getApplicationContext(), "Hubo un error al obtener los pronósticos de la unicación actual", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                // Neither provider has a last fix, so the dialog closes without a request or any
                // message.
                dismissLoadingDialog();
            }
        }else {
            showNoGPS();
            showInfoAlert();
        }
    }


    /**
     * Loads the forecast for a tapped point with the same response handling as
     * onGetDatEstacionCer. It uses progress directly, so ProContenido and DivGPS are left as they
     * were.
     */
    public void onGetDatEstacionSelect(LatLng latLng) {
        // Stored first so that the response callback places the marker and camera at this point.
        posicion = latLng;

        service.getPronostico(Double.toString(posicion.latitude), Double.toString(posicion.longitude)).enqueue(new Callback<List<Pronosticos>>() {
            @Override
            public void onResponse(Call<List<Pronosticos>> call, Response<List<Pronosticos>> response) {
                String isHoy = "0";
                ArrayList<Pronosticos> pages = new ArrayList<>();

                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                try{
                    for (Pronosticos p : response.body()) {

                        if (isHoy.equals("0")){
                            tvProLabel.setText(p.getDia());
                            tvProTP.setText(p.getTp()+ " °C");
                            tvValProTmax.setText(p.getTmax() + " °C");
                            tvValProTmin.setText(p.getTmin() + " °C");
                            tvValProHr.setText(p.getHr() + " %");
                            tvValProLl.setText(p.getPrecip() + " mm");
                            isHoy = "1";
                        }else{
                            pages.add(p);
                        }
                    }

                    PronoAdapter pronoAdapter = new PronoAdapter(getActivity().getApplicationContext(), R.layout.list_pronostico, pages);
                    lvPronostico.setAdapter(pronoAdapter);
                    progress.dismiss();

                    createdOrUpdateMarkerByLocation(posicion);

                    zoomToLocation(posicion);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Pronosticos>> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                progress.dismiss();
                Toast.makeText(getActivity().getApplicationContext(), "Hubo un error al obtener los pronósticos de la ubicación actual", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads the system location mode. Any mode other than off counts as enabled, including
     * network-only modes where GPS itself is off, and a missing setting counts as off.
     */
    private boolean isGpsIsEnabled() {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Offers to open the system location settings; Cancel only closes the alert.
     */
    private void showInfoAlert() {
        new AlertDialog.Builder(getContext())
                .setTitle("Señal GPS")
                .setMessage("No está activada la señal GPS. ¿Quieres habilitar la señal GPS ahora?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(myIntent);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Loading state: the content and GPS panels are hidden and the dialog is shown.
     */
    public void showLoadingDialog() {
        ProContenido.setVisibility(View.INVISIBLE);
        DivGPS.setVisibility(View.INVISIBLE);
        progress.show();
    }

    /**
     * Loaded state: the content is shown and the GPS panel stays hidden.
     */
    public void dismissLoadingDialog() {
        ProContenido.setVisibility(View.VISIBLE);
        DivGPS.setVisibility(View.INVISIBLE);
        progress.dismiss();
    }

    /**
     * No-GPS state: only the GPS panel is visible.
     */
    public void showNoGPS() {
        ProContenido.setVisibility(View.INVISIBLE);
        DivGPS.setVisibility(View.VISIBLE);
        progress.dismiss();
    }

    /**
     * Adds the marker on the first call and only moves it after that, so the map never holds more
     * than the one marker made here.
     */
    private void createdOrUpdateMarkerByLocation(LatLng location) {

        if (marca==null) {
            marca = gMap.addMarker(new MarkerOptions()
                    .position(location)
                    .draggable(false));
        }else {
            marca.setPosition(location);
        }

    }

    /**
     * Zoom 15 with a 30 degree tilt and a north-up bearing, much closer than the zoom 9 starting
     * view.
     */
    private void zoomToLocation(LatLng location) {

        // Posicionar la cámara sobre la ubicación
        camera = new CameraPosition.Builder()
                .target(location).zoom(15).bearing(0).tilt(30).build();

        gMap.animateCamera(CameraUpdateFactory.newCameraPosition(camera));

    }

}
