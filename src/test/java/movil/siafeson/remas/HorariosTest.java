package movil.siafeson.remas;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import org.junit.Test;

import java.util.List;

import movil.siafeson.remas.Activities.HorariosActivity;
import movil.siafeson.remas.Activities.MainActivity;
import movil.siafeson.remas.Fragments.HorariosFragment;

import static org.junit.Assert.assertEquals;

/** Job 12: the hourly chart of a station. */
public class HorariosTest extends PruebaBase {

    @Test
    public void graficaDeLaEstacion() {
        rutas.put("getForecastStationHourly/201",
                "{'subTitulo':'Block 910, 2026-12-17','categorias':['00:00','01:00','02:00'],'valores':[1.5,-0.5,2.0]}");
        MainActivity main = abreMain("101");
        View lista = navega(main, R.id.nav_horarios, HorariosFragment.class, R.id.lvEstaciones);
        assertEquals(1, busca(lista, R.id.lvEstaciones, "block"));
        ((ListView) lista.findViewById(R.id.lvEstaciones)).performItemClick(null, 0, 0);

        HorariosActivity horarios = abreSiguiente(main, HorariosActivity.class);
        LineChart grafica = horarios.findViewById(R.id.grafica);
        espera(() -> grafica.getData() != null);
        Toolbar barra = horarios.findViewById(R.id.toolbar);
        assertEquals("Block 910", barra.getTitle());
        assertEquals("Block 910, 2026-12-17", barra.getSubtitle());
        List<Entry> puntos = ((LineDataSet) grafica.getData().getDataSets().get(0)).getValues();
        assertEquals(3, puntos.size());
        assertEquals(-0.5f, puntos.get(1).getY(), 0f);
        IAxisValueFormatter etiquetas = grafica.getXAxis().getValueFormatter();
        assertEquals("02:00", etiquetas.getFormattedValue(puntos.get(2).getX(), grafica.getXAxis()));
        LimitLine helada = grafica.getAxisLeft().getLimitLines().get(0);
        assertEquals("Helada", helada.getLabel());
        assertEquals(0f, helada.getLimit(), 0f);
    }
}
