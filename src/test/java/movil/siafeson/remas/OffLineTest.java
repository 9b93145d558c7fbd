/*
 * Clears both wifi and mobile network info before each test. It then checks that the main screen
 * and the six screens listed below each start OffLineActivity next. OffLineActivity's retry button
 * must restart MainActivity with the task cleared. No request may reach the mock web service.
 * JUnit runs PruebaBase's @Before first, so the server and default routes are set before the
 * network is removed.
 */
package movil.siafeson.remas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import movil.siafeson.remas.Activities.EstacionActivity;
import movil.siafeson.remas.Activities.GenericoActivity;
import movil.siafeson.remas.Activities.HorariosActivity;
import movil.siafeson.remas.Activities.MainActivity;
import movil.siafeson.remas.Activities.ModelosActivity;
import movil.siafeson.remas.Activities.ModelosDatActivity;
import movil.siafeson.remas.Activities.OffLineActivity;
import movil.siafeson.remas.Activities.VariablesActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: with no network every screen sends the user to OffLineActivity. */
public class OffLineTest extends PruebaBase {

    @Before
    public void sinRed() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null info for both types leaves the connectivity manager with no active connection of
        // either kind.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    @Test
    public void sinConexionYReintento() {
        MainActivity main = abreMain("101");
        OffLineActivity offLine = abreSiguiente(main, OffLineActivity.class);
        offLine.findViewById(R.id.btn_actualiza).performClick();
        Intent intent = shadowOf(offLine).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TASK must be set so the retry starts a fresh task rather than stacking on the
        // offline screen.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // No screen sent a request before going to the offline screen.
        assertTrue(peticiones.isEmpty());
    }

    @Test
    public void cadaPantallaVaAOffLine() {
        Intent extras = new Intent().putExtra("ID", "201").putExtra("NombreEst", "Block 910");
        Class<?>[] pantallas = {EstacionActivity.class, VariablesActivity.class, GenericoActivity.class,
                HorariosActivity.class, ModelosActivity.class, ModelosDatActivity.class};
        for (Class<?> pantalla : pantallas) {
            // Each intent copies the shared extras and only changes the target class.
            Intent intent = new Intent(extras).setClass(RuntimeEnvironment.getApplication(), pantalla);
            Activity activity = Robolectric.buildActivity(pantalla.asSubclass(Activity.class), intent).setup().get();
            // The screen's name is the failure message, so a failure names the screen that did not
            // go offline.
            assertEquals(pantalla.getSimpleName(), OffLineActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(peticiones.isEmpty());
    }
}
