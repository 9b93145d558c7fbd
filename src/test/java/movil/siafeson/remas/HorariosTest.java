/*
 * Checks HorariosActivity, reached from the hourly tab's station search. The chart plots each
 * value at its position, labels the x axis with the matching hour and marks a frost line at zero.
 * Failed chart or catalogue loads must close their dialogs and name the station in the toast. A
 * held catalogue reply is released only after its screen was opened and handed to suelta.
 */
package movil.siafeson.remas;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import movil.siafeson.remas.Activities.HorariosActivity;
import movil.siafeson.remas.Activities.MainActivity;
import movil.siafeson.remas.Fragments.HorariosFragment;

import static org.junit.Assert.assertEquals;

/** Job 12: the hourly chart of a station. */
public class HorariosTest extends PruebaBase {

    @Test
    public void graficaDeLaEstacion() {
        // The three values and three hours pair by position: -0.5 belongs to 01:00.
        rutas.put("getForecastStationHourly/201",
                "{'subTitulo':'Block 910, 2026-12-17','categorias':['00:00','01:00','02:00'],'valores':[1.5,-0.5,2.0]}");
        MainActivity main = abreMain("101");
        // Filtering by "block" leaves only Block 910, so row 0 below is station 201.
        View lista = navega(main, R.id.nav_horarios, HorariosFragment.class, R.id.lvEstaciones);
        assertEquals(1, busca(lista, R.id.lvEstaciones, "block"));
        ((ListView) lista.findViewById(R.id.lvEstaciones)).performItemClick(null, 0, 0);

        HorariosActivity horarios = abreSiguiente(main, HorariosActivity.class);
        LineChart grafica = horarios.findViewById(R.id.grafica);
        espera(() -> grafica.getData() != null);
        Toolbar barra = horarios.findViewById(R.id.toolbar);
        // The title comes from the station name passed along, and the subtitle from subTitulo.
        assertEquals("Block 910", barra.getTitle());
        assertEquals("Block 910, 2026-12-17", barra.getSubtitle());
        List<Entry> puntos = ((LineDataSet) grafica.getData().getDataSets().get(0)).getValues();
        assertEquals(3, puntos.size());
        assertEquals(-0.5f, puntos.get(1).getY(), 0f);
        IAxisValueFormatter etiquetas = grafica.getXAxis().getValueFormatter();
        // The x value of point 2 is formatted back to the third hour, so the x positions index
        // into categorias.
        assertEquals("02:00", etiquetas.getFormattedValue(puntos.get(2).getX(), grafica.getXAxis()));
        // The first limit line on the left axis is the frost mark at 0.
        LimitLine helada = grafica.getAxisLeft().getLimitLines().get(0);
        assertEquals("Helada", helada.getLabel());
        assertEquals(0f, helada.getLimit(), 0f);
    }

    /** Failures close the dialogs and say so; a failure after the screen is gone is no crash. */
    @Test
    public void fallosDeLaGrafica() {
        // The same two extras that the list passes when a row is tapped.
        Intent estacion = new Intent().putExtra("ID", "201").putExtra("NombreEst", "Block 910");
        // an error status without body, then a body that is no chart
        for (String respuesta : new String[]{null, "no es json"}) {
            if (respuesta != null) {
                rutas.put("getForecastStationHourly/201", respuesta);
            }
            ShadowToast.reset();
            Robolectric.buildActivity(HorariosActivity.class, estacion).setup();
            espera(() -> "Hubo un error al obtener los datos de Block 910".equals(ShadowToast.getTextOfLatestToast()));
            espera(() -> !cargando());
        }

        // With a malformed catalogue, typing into the search box must work even though no list was
        // loaded.
        rutas.put("obtenerTodasEstaciones", "no es json");
        MainActivity main = abreMain("101");
        View lista = muestra(main, R.id.nav_horarios, HorariosFragment.class);
        espera(() -> !cargando());
        ((EditText) lista.findViewById(R.id.search)).setText("block");

        // The catalogue reply is held while a second MainActivity opens the hourly tab.
        retenida = "obtenerTodasEstaciones";
        peticiones.clear();
        ActivityController<MainActivity> otra = Robolectric.buildActivity(MainActivity.class).setup();
        muestra(otra.get(), R.id.nav_horarios, HorariosFragment.class);
        // the station tab's request and this one's
        espera(() -> peticiones.stream().filter(retenida::equals).count() == 2);
        suelta(otra);
    }
}
