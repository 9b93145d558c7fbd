/*
 * Exercises the home tab of MainActivity against scripted replies and checks the request paths
 * recorded in peticiones. It covers the favourite and nearest-station loads and their failures,
 * the disabled-GPS warning, reloading for a past date, refusing future dates, the share text and
 * the menu switch. Most tests wait for divPasado to become visible, because the past-readings
 * request comes last in each load.
 */
package movil.siafeson.remas;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import movil.siafeson.remas.Activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 to 6: the home tab's readings, the date picker and the menu. */
public class HomeTest extends PruebaBase {

    /**
     * Reassigned by each abreInicio, so texto and esperaListas always read the screen opened most
     * recently.
     */
    private MainActivity main;

    private MainActivity abreInicio(String estacion) {
        return main = abreMain(estacion);
    }

    private String texto(int id) {
        return texto(main.getWindow().getDecorView(), id);
    }

    private void esperaListas() {
        // The past-readings list appears only after the chain of requests finishes, so this is the
        // signal that the load is over.
        espera(() -> main.findViewById(R.id.divPasado).getVisibility() == View.VISIBLE);
    }

    @Test
    public void muestraLaEstacionFavorita() {
        abreInicio("101");
        esperaListas();
        // The forecast path takes the station's latitude then longitude, while the past-readings
        // path takes longitude then latitude.
        assertTrue(peticiones.contains("obtenerDatEst/101"));
        assertTrue(peticiones.contains("getPronosticoPunto/28.8/-111.6"));
        assertTrue(peticiones.contains("obtenerDatEstPasado/101/-111.6/28.8"));
        assertEquals("Costa", texto(R.id.tvNombreEsta));
        assertEquals("Municipio: Hermosillo", texto(R.id.tvMun));
        assertEquals("6.9 °C", texto(R.id.tvValTp));
        assertEquals("1011.6 mbar", texto(R.id.tvValPb));
        // Hfe is shown bare, with no unit appended.
        assertEquals("20", texto(R.id.tvValHfe));
        // The default forecast reply has three rows and the past reply has one.
        assertEquals(3, ((ListView) main.findViewById(R.id.lvPronostico)).getAdapter().getCount());
        assertEquals(1, ((ListView) main.findViewById(R.id.lvPasado)).getAdapter().getCount());

        // "última hora" asks again
        peticiones.clear();
        // btnUHora repeats the favourite request after the log was cleared.
        main.findViewById(R.id.btnUHora).performClick();
        esperaListas();
        assertTrue(peticiones.contains("obtenerDatEst/101"));
    }

    @Test
    public void muestraLaEstacionCercana() {
        // ubicacion takes latitude then longitude; the request below puts longitude first.
        ubicacion(29.1, -110.9);
        abreInicio("0");
        esperaListas();
        assertTrue(peticiones.contains("obtenerDatEstCercana/-110.9/29.1"));
        // Unlike EstacionActivity, the home tab shows the bare timestamp in this label, with no
        // text around it.
        assertEquals("2026-12-16 23:00", texto(R.id.tvUltimoDato));
    }

    @Test
    public void cercanaSinUbicacionNiPermiso() {
        // The first opening has no location fix. The second has a fix but denies the permission.
        // Neither may send a nearest-station request.
        abreInicio("0");
        espera(() -> !cargando());
        ubicacion(29.1, -110.9);
        niegaUbicacion();
        abreInicio("0");
        espera(() -> !cargando());
        assertTrue(peticiones.stream().noneMatch(p -> p.startsWith("obtenerDatEstCercana")));
    }

    /** Each failed load closes the dialog and says so; a failure after the screen is gone is no crash. */
    @Test
    public void cargasQueFallan() {
        // Every failure path shows this same toast, for the favourite as well as the nearest
        // station, and for live as well as dated loads.
        String error = "Hubo un error al obtener los datos de la estación";
        // Two days back is a past date, so picking it triggers a reload; a future date only warns.
        Calendar antier = Calendar.getInstance();
        antier.add(Calendar.DAY_OF_MONTH, -2);
        // the favourite: an error status without body, then for a date a body that is no list
        rutas.remove("obtenerDatEst/");
        // The key with the trailing slash after the ID covers the dated request
        // obtenerDatEst/101/<date>.
        rutas.put("obtenerDatEst/101/", "no es json");
        // the nearest, and for a date
        rutas.put("obtenerDatEstCercana/", "no es json");
        ubicacion(29.1, -110.9);
        for (String estacion : new String[]{"101", "0"}) {
            // Clearing the toasts first keeps the wait from matching the toast of the previous
            // load.
            ShadowToast.reset();
            abreInicio(estacion);
            espera(() -> error.equals(ShadowToast.getTextOfLatestToast()) && !cargando());
            ShadowToast.reset();
            eligeFecha(antier);
            espera(() -> error.equals(ShadowToast.getTextOfLatestToast()) && !cargando());
        }

        // The readings succeed again, so the new screen gets as far as the past-readings request.
        // That reply is malformed and is held back under retenida until suelta is handed the
        // screen.
        rutas.put("obtenerDatEst/", LECTURA);
        rutas.put("obtenerDatEstPasado/", "no es json");
        retenida = "obtenerDatEstPasado/";
        // The favourite is stored before the new MainActivity is built, so it loads station 101.
        guardaEstacion("101");
        ActivityController<MainActivity> otra = Robolectric.buildActivity(MainActivity.class).setup();
        espera(() -> peticiones.stream().anyMatch(p -> p.startsWith(retenida)));
        suelta(otra);
    }

    @Test
    public void sinGpsMuestraElAviso() {
        // With location mode off, the nearest-station choice must show the GPS notice and a
        // dialog, hide the content and send no request.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        abreInicio("0");
        assertEquals(View.VISIBLE, main.findViewById(R.id.DivGPS).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.contenido).getVisibility());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()));
        assertTrue(peticiones.stream().noneMatch(p -> p.startsWith("obtenerDatEstCercana")));
    }

    /**
     * Opens the date picker through the UI, the same way a user would.
     */
    private void eligeFecha(Calendar dia) {
        main.findViewById(R.id.btnSFecha).performClick();
        // Idling the main looper lets the DialogFragment tagged "datePicker" be shown, so its
        // dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialogo = (DatePickerDialog) picker.getDialog();
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the value is passed
        // unchanged.
        dialogo.updateDate(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second idle runs the date-set listener and the request it starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fechaPasadaRecargaLasLecturas() {
        abreInicio("101");
        esperaListas();
        Calendar antier = Calendar.getInstance();
        antier.add(Calendar.DAY_OF_MONTH, -2);
        // The same yyyy-MM-dd text must appear in the request path and in the tvProDia label.
        String fecha = new SimpleDateFormat("yyyy-MM-dd").format(antier.getTime());
        // Only the temperature differs, so the wait below proves the dated reply was shown.
        rutas.put("obtenerDatEst/101/", LECTURA.replace("'6.9'", "'11.2'"));
        eligeFecha(antier);
        espera(() -> "11.2 °C".equals(texto(R.id.tvValTp)));
        assertTrue(peticiones.contains("obtenerDatEst/101/" + fecha));
        assertEquals("(" + fecha + ")", texto(R.id.tvProDia));
    }

    @Test
    public void fechaFuturaSoloAvisa() {
        abreInicio("101");
        esperaListas();
        peticiones.clear();
        Calendar manana = Calendar.getInstance();
        manana.add(Calendar.DAY_OF_MONTH, 1);
        eligeFecha(manana);
        assertEquals("Seleccionó una fecha mayor al día de hoy.", ShadowToast.getTextOfLatestToast());
        // A future date sends no request at all.
        assertTrue(peticiones.isEmpty());
    }

    @Test
    public void compartirEnviaElResumen() {
        abreInicio("101");
        esperaListas();
        shadowOf(main).clickMenuItem(R.id.btn_compartir);
        // The share action starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent selector = shadowOf(main).getNextStartedActivity();
        Intent enviar = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        String msj = enviar.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(msj, msj.startsWith("La estación: Costa ubicada en Hermosillo indica una temperatura promedio de 6.9 °C"));
        // The message ends with the reading's timestamp followed by two spaces.
        assertTrue(msj, msj.endsWith("(Datos obtenidos de REMAS 2026-12-16 23:00  )."));
    }

    @Test
    public void menuCambiaEntreFavoritaYCercana() {
        // With this fix, the nearest-station request path below is -110.0/27.3.
        ubicacion(27.3, -110.0);
        abreInicio("101");
        esperaListas();
        // A favourite station ("101") adds the favourite item to the toolbar menu.
        assertNotNull(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.btn_favorita));
        shadowOf(main).clickMenuItem(R.id.btn_cercana);
        espera(() -> peticiones.contains("obtenerDatEstCercana/-110.0/27.3"));
        peticiones.clear();
        shadowOf(main).clickMenuItem(R.id.btn_favorita);
        espera(() -> peticiones.contains("obtenerDatEst/101"));

        // the nearest-station choice has no favourite to go back to
        abreInicio("0");
        // With "0" stored there is no favourite, so the item is missing.
        assertNull(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.btn_favorita));
    }
}
