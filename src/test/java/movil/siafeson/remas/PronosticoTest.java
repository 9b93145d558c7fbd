package movil.siafeson.remas;

import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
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
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import movil.siafeson.remas.Activities.MainActivity;
import movil.siafeson.remas.Fragments.PronosticoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 11: the forecast screen. */
public class PronosticoTest extends PruebaBase {

    private MainActivity main;

    private View abrePronostico(String estacion) {
        main = abreMain(estacion);
        ((BottomNavigationView) main.findViewById(R.id.navegacion)).setSelectedItemId(R.id.nav_pronostico);
        return vistaDe(main, PronosticoFragment.class);
    }

    /** Google Play services is absent: a map whose delegate keeps the click listener it is given. */
    private static Object[] mapaDePrueba(PronosticoFragment fragment) throws Exception {
        Object[] clic = new Object[1];
        Class<?>[] tipos = {IGoogleMapDelegate.class, ICameraUpdateFactoryDelegate.class};
        Object delegado = Proxy.newProxyInstance(PronosticoTest.class.getClassLoader(), tipos, (proxy, metodo, args) -> {
            if (metodo.getName().equals("setOnMapClickListener")) {
                clic[0] = args[0];
            }
            return metodo.getReturnType() == IObjectWrapper.class ? ObjectWrapper.wrap(new Object()) : null;
        });
        for (Field campo : CameraUpdateFactory.class.getDeclaredFields()) {
            if (campo.getType() == ICameraUpdateFactoryDelegate.class) {
                campo.setAccessible(true);
                campo.set(null, delegado);
            }
        }
        fragment.onMapReady(new GoogleMap((IGoogleMapDelegate) delegado));
        return clic;
    }

    @Test
    public void pronosticoDeLaUbicacionYDelMapa() throws Exception {
        ubicacion(29.1, -110.9);
        View pantalla = abrePronostico("101");
        espera(() -> "Jueves 17".equals(texto(pantalla, R.id.tvProLabel)));
        assertTrue(peticiones.contains("getPronosticoPunto/29.1/-110.9"));
        assertEquals("19.1 °C", texto(pantalla, R.id.tvProTP));
        assertEquals("27.4 °C", texto(pantalla, R.id.tvValProTmax));
        ListView lista = pantalla.findViewById(R.id.lvPronostico);
        assertEquals(2, lista.getAdapter().getCount());

        peticiones.clear();
        pantalla.findViewById(R.id.btn_actualiza).performClick();
        espera(() -> peticiones.contains("getPronosticoPunto/29.1/-110.9"));

        PronosticoFragment fragment = (PronosticoFragment) main.getSupportFragmentManager().findFragmentById(R.id.contenedor);
        Object clic = mapaDePrueba(fragment)[0];
        rutas.put("getPronosticoPunto/27.5/-109.9", PRONOSTICO.replace("Jueves 17", "Lunes 21"));
        Method onMapClick = clic.getClass().getMethod("onMapClick", LatLng.class);
        onMapClick.setAccessible(true);
        onMapClick.invoke(clic, new LatLng(27.5, -109.9));
        espera(() -> "Lunes 21".equals(texto(pantalla, R.id.tvProLabel)));
    }

    @Test
    public void sinGpsMuestraElAviso() {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        // the nearest station at home: with GPS off nothing asks for a forecast
        View pantalla = abrePronostico("0");
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.DivGPS).getVisibility());
        assertEquals(View.INVISIBLE, pantalla.findViewById(R.id.ProContenido).getVisibility());
        assertTrue(peticiones.stream().noneMatch(p -> p.startsWith("getPronosticoPunto")));
    }
}
