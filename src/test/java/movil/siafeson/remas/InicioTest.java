/*
 * Checks where SplashActivity goes next: to DecideActivity when no station is stored, and to
 * MainActivity once one is.
 */
package movil.siafeson.remas;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import movil.siafeson.remas.Activities.DecideActivity;
import movil.siafeson.remas.Activities.MainActivity;
import movil.siafeson.remas.Splash.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash leads to DecideActivity, or to MainActivity once a station is stored. */
public class InicioTest extends PruebaBase {

    private String destino() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] siguiente = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, and the wait lasts
        // until the splash has started something.
        espera(() -> (siguiente[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return siguiente[0].getComponent().getClassName();
    }

    @Test
    public void sinEstacionVaADecide() {
        assertEquals(DecideActivity.class.getName(), destino());
    }

    @Test
    public void conEstacionVaAMain() {
        // Any stored station, here "3", is enough to skip the choice.
        guardaEstacion("3");
        assertEquals(MainActivity.class.getName(), destino());
    }
}
