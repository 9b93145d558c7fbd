/*
 * Covers the station, municipality, DDR and zone tabs of MainActivity and the screens opened from
 * them. Each list filters by a search box; a place leads to a twelve-variable grid, then to
 * GenericoActivity. That screen requests <route>/<place ID>/<variable ID> and opens
 * EstacionActivity or the map. Failed catalogue loads must close their dialogs and leave the
 * search boxes usable.
 */
package movil.siafeson.remas;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import movil.siafeson.remas.Activities.EstacionActivity;
import movil.siafeson.remas.Activities.GenericoActivity;
import movil.siafeson.remas.Activities.MainActivity;
import movil.siafeson.remas.Activities.MapaActivity;
import movil.siafeson.remas.Activities.VariablesActivity;
import movil.siafeson.remas.Fragments.DDRsFragment;
import movil.siafeson.remas.Fragments.ListadoFragment;
import movil.siafeson.remas.Fragments.MunicipiosFragment;
import movil.siafeson.remas.Fragments.ZonasFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 to 10: the station list, a station's readings, values by place, and the map. */
public class ListadosTest extends PruebaBase {

    /**
     * Two stations with values, served for whichever place type is asked; row 1 has 7.6.
     */
    private static final String GENERICO = "[{'ID':'201','Nombre':'Block 910','ultimo_dato':'2026-12-16 23:00','valor':'6.9'},"
            + "{'ID':'202','Nombre':'Pueblo Yaqui','ultimo_dato':'2026-12-16 23:00','valor':'7.6'}]";

    /**
     * Set by pestana, so variable() can start from the screen opened last.
     */
    private MainActivity main;

    /**
     * Positions follow the pager order: 1 stations, 2 municipalities, 3 DDRs, 4 zones.
     */
    private View pestana(int posicion, Class<? extends android.support.v4.app.Fragment> clase, int lista) {
        main = abreMain("101");
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(posicion).select();
        return listaDe(main, clase, lista);
    }

    private static void toca(View pantalla, int lista, int fila) {
        ListView lv = pantalla.findViewById(lista);
        // The click passes no row view and uses the position as the item id.
        lv.performItemClick(null, fila, fila);
    }

    @Test
    public void listaDeEstacionesConBusqueda() {
        View listado = pestana(1, ListadoFragment.class, R.id.lvEstaciones);
        ListView lv = listado.findViewById(R.id.lvEstaciones);
        // Row 1 of the default station catalogue is Block 910 in Cajeme.
        View fila = lv.getAdapter().getView(1, null, lv);
        assertEquals("Block 910", texto(fila, R.id.tvListGeneName));
        assertEquals("Cajeme", texto(fila, R.id.tvListEstaMuni));
        // The search ignores case and matches the name ("COSTA") as well as the municipality
        // ("caje").
        assertEquals(1, busca(listado, R.id.lvEstaciones, "COSTA"));
        assertEquals(1, busca(listado, R.id.lvEstaciones, "caje"));
        // After filtering, getItem(0) returns the filtered row, station 201, not the first row of
        // the full list.
        assertEquals("201", ((movil.siafeson.remas.Models.Estaciones) lv.getAdapter().getItem(0)).getID());
        assertEquals(0, busca(listado, R.id.lvEstaciones, "xyz"));
        // An empty query brings back both stations.
        assertEquals(2, busca(listado, R.id.lvEstaciones, ""));
    }

    @Test
    public void tocarUnaEstacionMuestraSusLecturas() {
        View listado = pestana(1, ListadoFragment.class, R.id.lvEstaciones);
        // the home tab's last request comes first
        espera(() -> peticiones.stream().anyMatch(p -> p.startsWith("obtenerDatEstPasado/")));
        rutas.put("obtenerDatEst/201", LECTURA.replace("Costa", "Block 910").replace("'6.9'", "'12.5'"));
        busca(listado, R.id.lvEstaciones, "caje");
        toca(listado, R.id.lvEstaciones, 0);
        EstacionActivity estacion = abreSiguiente(main, EstacionActivity.class);
        assertEquals("Block 910", ((Toolbar) estacion.findViewById(R.id.toolbar)).getTitle());
        View pantalla = estacion.getWindow().getDecorView();
        espera(() -> "12.5 °C".equals(texto(pantalla, R.id.tvValTp)));
        assertEquals("Block 910", texto(pantalla, R.id.tvNombreEsta));
        assertEquals("DDR: DDR 144", texto(pantalla, R.id.tvDDR));
        assertEquals("355 °Az", texto(pantalla, R.id.tvValDv));
        // The station's request is the last one sent, and it uses the ID from the tapped row.
        assertEquals("[obtenerDatEst/201]", peticiones.subList(peticiones.size() - 1, peticiones.size()).toString());
    }

    /** Opens the place's variable grid, then the variable at that position. */
    private GenericoActivity variable(int posicion) {
        VariablesActivity variables = abreSiguiente(main, VariablesActivity.class);
        AdapterView<?> grid = variables.findViewById(R.id.gVVariables);
        // The grid always has twelve variables, and the variable ID is the position plus one: 0
        // gives 1, 9 gives 10, 11 gives 12.
        assertEquals(12, grid.getAdapter().getCount());
        grid.performItemClick(null, posicion, posicion);
        GenericoActivity generico = abreSiguiente(variables, GenericoActivity.class);
        // The wait ends once the values list has an adapter, that is, once the reply has been
        // handled.
        espera(() -> ((ListView) generico.findViewById(R.id.lvGeneric)).getAdapter() != null);
        return generico;
    }

    @Test
    public void valoresPorMunicipio() {
        rutas.put("obtenerDatEstMun/", GENERICO);
        View municipios = pestana(2, MunicipiosFragment.class, R.id.lvMunicipios);
        // Row 0 of the municipalities is Cajeme, ID 18, and row 1 is Hermosillo.
        assertEquals(1, busca(municipios, R.id.lvMunicipios, "herm"));
        assertEquals(2, busca(municipios, R.id.lvMunicipios, ""));
        toca(municipios, R.id.lvMunicipios, 0);
        GenericoActivity generico = variable(0);
        // Municipality 18 and variable 1 give this path.
        assertEquals("obtenerDatEstMun/18/1", peticiones.get(peticiones.size() - 1));
        Toolbar barra = generico.findViewById(R.id.toolbar);
        assertEquals("Temperatura promedio", barra.getTitle());
        assertEquals("Municipio: Cajeme", barra.getSubtitle());
        ListView lv = generico.findViewById(R.id.lvGeneric);
        // The unit comes from the chosen variable: row 1's "7.6" becomes "7.6 °C".
        assertEquals("7.6 °C", texto(lv.getAdapter().getView(1, null, lv), R.id.tvListGeneValor));

        View pantalla = generico.getWindow().getDecorView();
        assertEquals(1, busca(pantalla, R.id.lvGeneric, "pueblo"));
        // After the "pueblo" filter, row 0 is Pueblo Yaqui, so the intent carries 202 and that
        // name.
        toca(pantalla, R.id.lvGeneric, 0);
        Intent intent = shadowOf(generico).getNextStartedActivity();
        assertEquals(EstacionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("202", intent.getStringExtra("ID"));
        assertEquals("Pueblo Yaqui", intent.getStringExtra("NombreEst"));
    }

    @Test
    public void ddrsYZonasPidenSuTipo() {
        rutas.put("obtenerDatEstDdr/", GENERICO);
        rutas.put("obtenerDatEstZa/", GENERICO);
        toca(pestana(3, DDRsFragment.class, R.id.lvDdrs), R.id.lvDdrs, 1);
        variable(11);
        // Row 1 of the DDRs has ID 30, and grid position 11 asks for variable 12.
        assertEquals("obtenerDatEstDdr/30/12", peticiones.get(peticiones.size() - 1));
        toca(pestana(4, ZonasFragment.class, R.id.lvZA), R.id.lvZA, 0);
        GenericoActivity generico = variable(9);
        // Row 0 of the zones has ID 18, and position 9 asks for variable 10.
        assertEquals("obtenerDatEstZa/18/10", peticiones.get(peticiones.size() - 1));
        assertEquals("Zona Agrícola: Cajeme", ((Toolbar) generico.findViewById(R.id.toolbar)).getSubtitle());
    }

    /** Failed catalogues close their dialogs, the search boxes take text with no list, and a failure
     *  after the screen is gone is no crash. */
    @Test
    public void catalogosQueFallan() {
        // an error status without body for the stations, bodies that are no list for the rest
        rutas.remove("obtenerTodasEstaciones");
        // Each of these catalogues gets a body that is not a list.
        for (String catalogo : new String[]{"obtenerTodosMunicipios", "obtenerTodosDdrs", "obtenerTodosZAs"}) {
            rutas.put(catalogo, "no es json");
        }
        main = abreMain("101");
        List<Class<? extends android.support.v4.app.Fragment>> pestanas = Arrays.asList(
                ListadoFragment.class, MunicipiosFragment.class, DDRsFragment.class, ZonasFragment.class);
        // Tab i + 1 holds the fragment at index i, since tab 0 is the home tab.
        for (int i = 0; i < pestanas.size(); i++) {
            ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(i + 1).select();
            View pantalla = vistaDe(main, pestanas.get(i));
            espera(() -> !cargando());
            ((EditText) pantalla.findViewById(R.id.search)).setText("caje");
        }

        rutas.put("obtenerDatEstMun/", "no es json");
        // GenericoActivity is opened directly with the four extras it reads: place ID, route,
        // variable ID and variable name.
        GenericoActivity generico = Robolectric.buildActivity(GenericoActivity.class, new Intent().putExtra("ID", "18")
                .putExtra("tipo", "obtenerDatEstMun").putExtra("VariableID", "1")
                .putExtra("VariableNombre", "Temperatura promedio")).setup().get();
        // The error toast names the variable.
        espera(() -> "Hubo un error al obtener los datos de Temperatura promedio".equals(ShadowToast.getTextOfLatestToast()));
        espera(() -> !cargando());
        ((EditText) generico.findViewById(R.id.search)).setText("pueblo");

        // "obtenerTod" is a prefix shared by all four catalogue routes.
        retenida = "obtenerTod";
        peticiones.clear();
        ActivityController<MainActivity> otra = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) otra.get().findViewById(R.id.tabLayout)).getTabAt(3).select();
        // The station catalogue is requested as the pager builds its neighbouring pages, and the
        // DDR catalogue once tab 3 is chosen.
        espera(() -> peticiones.containsAll(Arrays.asList("obtenerTodasEstaciones", "obtenerTodosDdrs")));
        suelta(otra);
    }

    @Test
    public void elMenuAbreElMapa() {
        rutas.put("obtenerDatEstMun/", GENERICO);
        // Municipality row 1 is Hermosillo, and grid position 3 is Humedad relativa.
        toca(pestana(2, MunicipiosFragment.class, R.id.lvMunicipios), R.id.lvMunicipios, 1);
        GenericoActivity generico = variable(3);
        shadowOf(generico).clickMenuItem(R.id.btn_mapa);
        // The map keeps the variable as its title and the place as its subtitle.
        MapaActivity mapa = abreSiguiente(generico, MapaActivity.class);
        Toolbar barra = mapa.findViewById(R.id.toolbar);
        assertEquals("Humedad relativa", barra.getTitle());
        assertEquals("Municipio: Hermosillo", barra.getSubtitle());
    }
}
