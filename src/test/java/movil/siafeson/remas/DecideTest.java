/*
 * Drives DecideActivity against the scripted station catalogue in rutas and checks what each
 * button stores and opens. With the default two-station catalogue, Aceptar saves the chosen ID and
 * opens MainActivity. With a malformed or missing catalogue, Aceptar is hidden and only Omitir
 * works, storing "0". With an empty list, Aceptar refuses and opens nothing.
 */
package movil.siafeson.remas;

import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import movil.siafeson.remas.Activities.DecideActivity;
import movil.siafeson.remas.Activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: choosing the favourite station. */
public class DecideTest extends PruebaBase {

    @Test
    public void aceptarGuardaLaEstacionElegida() {
        // setup() runs the activity through create, start and resume, so the catalogue request is
        // already in flight.
        DecideActivity decide = Robolectric.buildActivity(DecideActivity.class).setup().get();
        Spinner spinner = decide.findViewById(R.id.spinnerEstaciones);
        espera(() -> spinner.getAdapter() != null);
        // The default catalogue has two stations, and the spinner shows them all.
        assertEquals(2, spinner.getCount());
        assertEquals(View.VISIBLE, decide.findViewById(R.id.btnAceptar).getVisibility());

        // Position 1 is the second station, whose ID is 201.
        spinner.setSelection(1);
        decide.findViewById(R.id.btnAceptar).performClick();
        assertEquals("201", estacionGuardada());
        abreSiguiente(decide, MainActivity.class);
    }

    @Test
    public void sinEstacionesSoloQuedaOmitir() {
        // A body that is not JSON makes the catalogue load fail, with the same toast that a
        // missing route gives below.
        rutas.put("obtenerTodasEstaciones", "no es json");
        DecideActivity decide = Robolectric.buildActivity(DecideActivity.class).setup().get();
        espera(() -> "Todo mal =(".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, decide.findViewById(R.id.btnAceptar).getVisibility());

        decide.findViewById(R.id.btnOmitir).performClick();
        // "0" is the stored value that the home tab reads as "use the nearest station".
        assertEquals("0", estacionGuardada());
        abreSiguiente(decide, MainActivity.class);
    }

    @Test
    public void estadoDeErrorYListaVacia() {
        // Without the route, the request gets an error status with no body.
        rutas.remove("obtenerTodasEstaciones");
        DecideActivity decide = Robolectric.buildActivity(DecideActivity.class).setup().get();
        espera(() -> "Todo mal =(".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, decide.findViewById(R.id.btnAceptar).getVisibility());

        // with no station to choose, Aceptar only asks to wait
        rutas.put("obtenerTodasEstaciones", "[]");
        DecideActivity vacia = Robolectric.buildActivity(DecideActivity.class).setup().get();
        Spinner spinner = vacia.findViewById(R.id.spinnerEstaciones);
        // Even an empty list installs an adapter, so this wait ends with zero entries.
        espera(() -> spinner.getAdapter() != null);
        vacia.findViewById(R.id.btnAceptar).performClick();
        assertEquals("Espere a que se cargue el listado de estaciones.", ShadowToast.getTextOfLatestToast());
        // Aceptar with nothing to choose starts no activity.
        assertNull(shadowOf(vacia).getNextStartedActivity());
    }
}
