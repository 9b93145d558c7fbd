package movil.siafeson.remas;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import movil.siafeson.remas.Activities.MainActivity;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the web service is a MockWebServer on 127.0.0.1 that answers each path
 * under the base URL from {@link #rutas} (404 otherwise), and remas.url points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

    private static final String BASE = "/remas/index.php/aplicacion/";
    private static MockWebServer servidor;
    /** Answers by path (after the base URL); a path answers the longest key it starts with. */
    protected static final Map<String, String> rutas = new ConcurrentHashMap<>();

    protected static final String ESTACIONES = "[{'ID':'101','Nombre':'Costa','Municipio':'Hermosillo','DDR':'DDR 144'},"
            + "{'ID':'201','Nombre':'Block 910','Municipio':'Cajeme','DDR':'DDR 148'}]";
    protected static final String LECTURA = "[{'ID':'101','Nombre':'Costa','Municipio':'Hermosillo','DDR':'DDR 144',"
            + "'Latitud':'28.8','Longitud':'-111.6','ultimo_dato':'2026-12-16 23:00','tp':'6.9','tmax':'18.4',"
            + "'tmin':'3.0','hr':'92.8','precip':'0','Evo':'7.3','vv':'4.9','dv':'355','rs':'0','pb':'1011.6',"
            + "'hf':'23','hfe':'20'}]";
    protected static final String PRONOSTICO = "[{'dia':'Jueves 17','tp':19.1,'tmax':27.4,'tmin':10.8,'hr':56.4,'precip':0},"
            + "{'dia':'Viernes 18','tp':18.4,'tmax':26.7,'tmin':10.0,'hr':55.9,'precip':0},"
            + "{'dia':'Sábado 19','tp':17.5,'tmax':25.1,'tmin':9.9,'hr':51.0,'precip':2.0}]";
    protected static final String PASADO = "[{'dia_name':'Martes 2026-12-15','tp':'14.2','tmax':'22.0','tmin':'6.3',"
            + "'hr':'76.2','precip':'3.4','eto':'2.4'}]";
    protected static final String LUGARES = "[{'ID':'18','Nombre':'Cajeme'},{'ID':'30','Nombre':'Hermosillo'}]";
    /** Paths the app asked for, in order. */
    protected static final List<String> peticiones = new CopyOnWriteArrayList<>();
    /** The answer to a path that starts with this waits until {@link #suelta}. */
    protected static volatile String retenida;
    private static volatile CountDownLatch retencion;

    @Before
    public void iniciaServidor() throws Exception {
        if (servidor == null) {
            servidor = new MockWebServer();
            servidor.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                    String ruta = request.getPath().substring(BASE.length());
                    peticiones.add(ruta);
                    if (retenida != null && ruta.startsWith(retenida)) {
                        retencion.await(10, TimeUnit.SECONDS);
                    }
                    String mejor = null;
                    for (String clave : rutas.keySet()) {
                        if (ruta.startsWith(clave) && (mejor == null || clave.length() > mejor.length())) {
                            mejor = clave;
                        }
                    }
                    return mejor == null ? new MockResponse().setResponseCode(404)
                            : new MockResponse().setBody(rutas.get(mejor).replace('\'', '"'));
                }
            });
            servidor.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            System.setProperty("remas.url", servidor.url(BASE).toString());
        }
        rutas.clear();
        peticiones.clear();
        retenida = null;
        retencion = new CountDownLatch(1);
        rutas.put("obtenerTodasEstaciones", ESTACIONES);
        rutas.put("obtenerDatEst/", LECTURA);
        rutas.put("obtenerDatEstCercana/", LECTURA);
        rutas.put("getPronosticoPunto/", PRONOSTICO);
        rutas.put("obtenerDatEstPasado/", PASADO);
        for (String catalogo : new String[]{"obtenerTodosMunicipios", "obtenerTodosDdrs", "obtenerTodosZAs"}) {
            rutas.put(catalogo, LUGARES);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    protected static void guardaEstacion(String estacion) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", Context.MODE_PRIVATE)
                .edit().putString("estacion", estacion).commit();
    }

    protected static String estacionGuardada() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", Context.MODE_PRIVATE)
                .getString("estacion", null);
    }

    /** Runs the main looper until the condition holds (the web service answers on another thread). */
    protected static void espera(BooleanSupplier condicion) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            pausa();
        }
        fail("no llegó la respuesta");
    }

    /** 20 ms of real time (the splash's Timer and OkHttp run on it), with the main looper still. */
    private static void pausa() {
        try {
            new CountDownLatch(1).await(20, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Closes the screen, then lets the held answer go and runs the callback that it posts to the
     * main looper.
     */
    protected static void suelta(ActivityController<?> pantalla) {
        pantalla.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        retencion.countDown();
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            pausa();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a loading dialog is still up. */
    protected static boolean cargando() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    protected static void niegaUbicacion() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The last known location that the device gives. */
    protected static void ubicacion(double lat, double lon) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
    }

    protected static String texto(View pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    protected static MainActivity abreMain(String estacion) {
        guardaEstacion(estacion);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The view of the main screen's fragment of that class, once its list has its rows. */
    protected static View listaDe(MainActivity main, Class<? extends Fragment> clase, int lista) {
        View vista = vistaDe(main, clase);
        espera(() -> ((AdapterView<?>) vista.findViewById(lista)).getAdapter() != null);
        return vista;
    }

    /** Shows that item of the bottom navigation: its fragment's view. */
    protected static View muestra(MainActivity main, int item, Class<? extends Fragment> clase) {
        ((BottomNavigationView) main.findViewById(R.id.navegacion)).setSelectedItemId(item);
        return vistaDe(main, clase);
    }

    /** Shows that item of the bottom navigation: its fragment's view, once its list has its rows. */
    protected static View navega(MainActivity main, int item, Class<? extends Fragment> clase, int lista) {
        muestra(main, item, clase);
        return listaDe(main, clase, lista);
    }

    /** The view of the main screen's fragment of that class, once shown. */
    protected static View vistaDe(MainActivity main, Class<? extends Fragment> clase) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (clase.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no se muestra " + clase.getSimpleName());
    }

    /** Types into the screen's search box and returns how many rows the list then shows. */
    protected static int busca(View pantalla, int lista, String texto) {
        ((EditText) pantalla.findViewById(R.id.search)).setText(texto);
        return ((AdapterView<?>) pantalla.findViewById(lista)).getAdapter().getCount();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    protected static <T extends Activity> T abreSiguiente(Activity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertTrue("no se abrió " + clase.getSimpleName(), intent != null
                && clase.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(clase, intent).setup().get();
    }
}
