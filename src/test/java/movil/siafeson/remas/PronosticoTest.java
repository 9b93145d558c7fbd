/*
 * Tests the forecast fragment reached through the bottom navigation. It covers the forecast for
 * the last known location, a refresh, a tapped map point, failing answers, a late answer after the
 * screen is gone, and the GPS-off notice. There is no Play services map here. A reflection proxy
 * serves as both the map delegate and the camera-update factory, and it keeps the click listener
 * the fragment registers, so toca can invoke taps directly. The main field holds the current
 * MainActivity, which fragment() reads.
 */
package movil.siafeson.remas;

import android.Manifest;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import movil.siafeson.remas.Activities.MainActivity;
import movil.siafeson.remas.Fragments.PronosticoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the forecast screen. */
public class PronosticoTest extends PruebaBase {

    /**
     * Set by abrePronostico and replaced at the end of pronosticosQueFallan, so fragment() always
     * reads the latest activity.
     */
    private MainActivity main;

    private View abrePronostico(String estacion) {
        main = abreMain(estacion);
        return muestra(main, R.id.nav_pronostico, PronosticoFragment.class);
    }

    private PronosticoFragment fragment() {
        return (PronosticoFragment) main.getSupportFragmentManager().findFragmentById(R.id.contenedor);
    }

    /**
     * The method is looked up on the listener's runtime class and made accessible, because that
     * class may not be public even though onMapClick is.
     */
    private static void toca(Object clic, double lat, double lon) throws Exception {
        Method onMapClick = clic.getClass().getMethod("onMapClick", LatLng.class);
        onMapClick.setAccessible(true);
        onMapClick.invoke(clic, new LatLng(lat, lon));
    }

    /** Google Play services is absent: a map whose delegate keeps the click listener it is given. */
    private static Object[] mapaDePrueba(PronosticoFragment fragment) throws Exception {
        // A one-slot array lets the proxy's lambda store the listener it receives.
        Object[] clic = new Object[1];
        Class<?>[] tipos = {IGoogleMapDelegate.class, ICameraUpdateFactoryDelegate.class};
        // Every method of both interfaces lands here. Those returning IObjectWrapper get a wrapped
        // empty object; all others return null.
        Object delegado = Proxy.newProxyInstance(PronosticoTest.class.getClassLoader(), tipos, (proxy, metodo, args) -> {
            if (metodo.getName().equals("setOnMapClickListener")) {
                clic[0] = args[0];
            }
            return metodo.getReturnType() == IObjectWrapper.class ? ObjectWrapper.wrap(new Object()) : null;
        });
        // The static delegate field of CameraUpdateFactory is pointed at the proxy, so camera
        // updates the fragment builds go through it.
        for (Field campo : CameraUpdateFactory.class.getDeclaredFields()) {
            if (campo.getType() == ICameraUpdateFactoryDelegate.class) {
                campo.setAccessible(true);
                campo.set(null, delegado);
            }
        }
        // The fragment gets its map here, which is when it hands over its click listener.
        fragment.onMapReady(new GoogleMap((IGoogleMapDelegate) delegado));
        return clic;
    }

    @Test
    public void pronosticoDeLaUbicacionYDelMapa() throws Exception {
        // Set before the screen opens, so the first request path is
        // getPronosticoPunto/29.1/-110.9.
        ubicacion(29.1, -110.9);
        View pantalla = abrePronostico("101");
        espera(() -> "Jueves 17".equals(texto(pantalla, R.id.tvProLabel)));
        assertTrue(peticiones.contains("getPronosticoPunto/29.1/-110.9"));
        // The first day's tp and tmax, 19.1 and 27.4, shown with " °C".
        assertEquals("19.1 °C", texto(pantalla, R.id.tvProTP));
        assertEquals("27.4 °C", texto(pantalla, R.id.tvValProTmax));
        ListView lista = pantalla.findViewById(R.id.lvPronostico);
        // PRONOSTICO has three days; the first fills the header fields and the list counts two.
        assertEquals(2, lista.getAdapter().getCount());

        // Cleared so the wait below sees the refresh's own request.
        peticiones.clear();
        pantalla.findViewById(R.id.btn_actualiza).performClick();
        // the refresh's answer lands before the tap's, which would otherwise be overwritten
        espera(() -> peticiones.contains("getPronosticoPunto/29.1/-110.9") && !cargando());

        Object clic = mapaDePrueba(fragment())[0];
        // This key is longer than "getPronosticoPunto/", so only this point gets the answer whose
        // first day reads Lunes 21.
        rutas.put("getPronosticoPunto/27.5/-109.9", PRONOSTICO.replace("Jueves 17", "Lunes 21"));
        toca(clic, 27.5, -109.9);
        espera(() -> "Lunes 21".equals(texto(pantalla, R.id.tvProLabel)));
    }

    /** With no fix, no permission, a failure or an error status no dialog stays; a failure after
     *  the screen is gone is no crash. */
    @Test
    public void pronosticosQueFallan() throws Exception {
        // No last known location has been set yet, so this opening has no fix.
        abrePronostico("101");
        espera(() -> !cargando());
        ubicacion(29.1, -110.9);
        // The second opening has a fix but no permission.
        niegaUbicacion();
        abrePronostico("101");
        espera(() -> !cargando());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // an error status without body, then a body that is no list, here and at a tapped point
        String error = "Hubo un error al obtener los pronósticos de la ";
        // With the route removed every forecast path gets a 404. The loop's first round keeps
        // that, and its second answers with a body that is not JSON.
        rutas.remove("getPronosticoPunto/");
        View pantalla = abrePronostico("101");
        Object clic = mapaDePrueba(fragment())[0];
        for (String respuesta : new String[]{null, "no es json"}) {
            if (respuesta != null) {
                rutas.put("getPronosticoPunto/", respuesta);
            }
            // Cleared so each wait only sees a toast from this round.
            ShadowToast.reset();
            pantalla.findViewById(R.id.btn_actualiza).performClick();
            // The refresh and the tap end their messages differently, so each wait shows which
            // request failed.
            espera(() -> (error + "unicación actual").equals(ShadowToast.getTextOfLatestToast()) && !cargando());
            toca(clic, 27.5, -109.9);
            espera(() -> (error + "ubicación actual").equals(ShadowToast.getTextOfLatestToast()) && !cargando());
        }

        // Answers to forecast paths now block in the dispatcher until suelta counts the latch
        // down.
        retenida = "getPronosticoPunto/";
        peticiones.clear();
        guardaEstacion("101");
        // Built through a controller so suelta can pause, stop and destroy it before the answers
        // arrive.
        ActivityController<MainActivity> otra = Robolectric.buildActivity(MainActivity.class).setup();
        main = otra.get();
        muestra(main, R.id.nav_pronostico, PronosticoFragment.class);
        toca(mapaDePrueba(fragment())[0], 27.5, -109.9);
        // Both the location request and the tapped point's request must be held before the screen
        // is closed.
        espera(() -> peticiones.containsAll(java.util.Arrays.asList(
                "getPronosticoPunto/29.1/-110.9", "getPronosticoPunto/27.5/-109.9")));
        // The screen is destroyed first and then the answers are released; the test passes if
        // their callbacks run without an exception.
        suelta(otra);
    }

    @Test
    public void sinGpsMuestraElAviso() {
        // Location mode off is how this test turns GPS off.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        // the nearest station at home: with GPS off nothing asks for a forecast
        View pantalla = abrePronostico("0");
        // The notice is shown and the content is hidden with INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.DivGPS).getVisibility());
        assertEquals(View.INVISIBLE, pantalla.findViewById(R.id.ProContenido).getVisibility());
        assertTrue(peticiones.stream().noneMatch(p -> p.startsWith("getPronosticoPunto")));
    }
}
