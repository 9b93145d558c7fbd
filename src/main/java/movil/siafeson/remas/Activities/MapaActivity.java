/*
 * Shows a map with the place and variable names in the toolbar, and moves the camera to a fixed
 * point once the map is ready. onCreate reads the extras and sets up the toolbar, then forwards
 * lifecycle calls to the MapView by hand and requests the map asynchronously. onMapReady receives
 * the map and animates the camera to the target. The names passed in only label the toolbar; the
 * camera target does not depend on them.
 */
package movil.siafeson.remas.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import movil.siafeson.remas.R;

public class MapaActivity extends AppCompatActivity implements OnMapReadyCallback {
    private MapView mapView;
    private GoogleMap gMap;
    private String Nombre;
    private String VariableNombre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Nombre = extras.getString("Nombre");
            VariableNombre = extras.getString("VariableNombre");
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(VariableNombre);
            toolbar.setSubtitle(Nombre);
            setSupportActionBar(toolbar);
            (getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            (getSupportActionBar()).setDisplayShowHomeEnabled(true);
        }else{
            // Without extras the toolbar never becomes the action bar, but the map is still set up
            // below.
            Toast.makeText(this, "Esta vacio", Toast.LENGTH_SHORT).show();
        }

        mapView = (MapView) findViewById(R.id.map);
        if(mapView!=null){
            // This activity forwards onCreate, with no saved state, and onResume to the MapView
            // here, and onDestroy below. getMapAsync then calls onMapReady.
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(this);
        }
    }
    @Override
    protected void onDestroy() {
        // The same null check as in onCreate, so onDestroy is forwarded only to a MapView that was
        // found.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        LatLng hermosillo = new LatLng(29.109124, -110.936826);
        //Envia la posicion inicial y el nivel de zoom del mapa
        CameraPosition position = new CameraPosition.Builder().target(hermosillo).zoom(6).build();
        gMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
    }
}
