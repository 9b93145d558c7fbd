/*
 * Walks the disease-models flow on canned answers. The user picks a zone in the main screen's
 * models fragment, then a model in ModelosActivity, then sees per-station detail in
 * ModelosDatActivity. Each screen is built from the intent the previous one recorded. Further
 * tests check that non-JSON answers leave no loading dialog and the search boxes still accept
 * text. They also check that each day's favourable flag becomes a red or green image. Answers come
 * from PruebaBase.rutas, where a path takes the longest key it starts with.
 */
package movil.siafeson.remas;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import movil.siafeson.remas.Activities.MainActivity;
import movil.siafeson.remas.Activities.ModelosActivity;
import movil.siafeson.remas.Activities.ModelosDatActivity;
import movil.siafeson.remas.Fragments.ModelosFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: disease models by zone. */
public class ModelosTest extends PruebaBase {

    /**
     * Gives the resource id the drawable was created from, so an icon can be compared with an
     * R.mipmap constant instead of with pixels.
     */
    private static int recurso(Drawable imagen) {
        return shadowOf(imagen).getCreatedFromResId();
    }

    @Test
    public void modelosDeUnaZona() {
        rutas.put("obtenerAllModelos", "[{'id':'1','completo':'Mildiu de la vid','enfermedad':'Mildiu','cultivos':'Vid'},"
                + "{'id':'13','completo':'Roya del trigo','enfermedad':'Roya','cultivos':'Trigo'}]");
        // Keyed with zone 18 and model 13: Cajeme is ID 18 in LUGARES and Roya del trigo is id 13
        // above. The first station has two detail days, the second none.
        rutas.put("obtenerDatModelos/18/13", "[{'nombre':'Block 910','dias':'1','pasado':'2','porcentaje':'50 %',"
                + "'hospedero':'Trigo','detalle':[{'nombre':'2026-12-15','df':'1'},{'nombre':'2026-12-16','df':'0'}]},"
                + "{'nombre':'Pueblo Yaqui','dias':'0','pasado':'2','porcentaje':'0 %','hospedero':'Trigo','detalle':[]}]");
        MainActivity main = abreMain("101");
        View zonas = navega(main, R.id.nav_modelos, ModelosFragment.class, R.id.lvMZonas);
        // Of Cajeme and Hermosillo only Cajeme matches "caj", so row 0 clicked next is Cajeme.
        assertEquals(1, busca(zonas, R.id.lvMZonas, "caj"));
        ((ListView) zonas.findViewById(R.id.lvMZonas)).performItemClick(null, 0, 0);

        ModelosActivity modelos = abreSiguiente(main, ModelosActivity.class);
        assertEquals("Cajeme", ((Toolbar) modelos.findViewById(R.id.toolbar)).getSubtitle());
        ListView lv = modelos.findViewById(R.id.lvListModelos);
        // The list's adapter is set only when the web answer, read on another thread, has been
        // handled.
        espera(() -> lv.getAdapter() != null);
        // Before any filter, row 1 is the wheat model, whose icon must be ic_trigo.
        View fila = lv.getAdapter().getView(1, null, lv);
        assertEquals(R.mipmap.ic_trigo, recurso(((ImageView) fila.findViewById(R.id.icono)).getDrawable()));
        assertEquals(1, busca(modelos.getWindow().getDecorView(), R.id.lvListModelos, "trigo"));
        // The "trigo" filter left one row, so position 0 is now Roya del trigo, not the vine model
        // first in the answer.
        lv.performItemClick(null, 0, 0);

        ModelosDatActivity datos = abreSiguiente(modelos, ModelosDatActivity.class);
        assertEquals("Roya del trigo", ((Toolbar) datos.findViewById(R.id.toolbar)).getTitle());
        RecyclerView rv = datos.findViewById(R.id.rv_ModelosDat);
        espera(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 0 is created and bound directly through the adapter so its views can be read without
        // waiting for layout.
        RecyclerView.ViewHolder estacion = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(estacion, 0);
        assertEquals("50 %", ((TextView) estacion.itemView.findViewById(R.id.tvMDatPorcentaje)).getText().toString());
        // The first station's nested list holds its two detail days.
        assertEquals(2, ((ListView) estacion.itemView.findViewById(R.id.lvModelosDiario)).getAdapter().getCount());
        ((TextView) datos.findViewById(R.id.search)).setText("pueblo");
        // "pueblo" leaves only Pueblo Yaqui, so the count drops from 2 to 1 right after the text
        // is set.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    /** Failed requests close their dialogs, and the search boxes take text with no list. */
    @Test
    public void modelosQueFallan() {
        // A zones catalog that is not JSON; the wait below only passes once the loading dialog is
        // gone.
        rutas.put("obtenerTodosZAs", "no es json");
        MainActivity main = abreMain("101");
        View zonas = muestra(main, R.id.nav_modelos, ModelosFragment.class);
        espera(() -> !cargando());
        ((EditText) zonas.findViewById(R.id.search)).setText("caj");

        rutas.put("obtenerAllModelos", "no es json");
        // As a prefix key this covers any zone and model pair in the path.
        rutas.put("obtenerDatModelos/", "no es json");
        // One intent carries the extras of both screens, so the same intent serves each activity
        // in the loop.
        Intent zona = new Intent().putExtra("ID", "18").putExtra("NombreZA", "Cajeme")
                .putExtra("ZonaID", "18").putExtra("ModeloID", "13").putExtra("NombreModelo", "Roya del trigo");
        for (Class<? extends android.app.Activity> pantalla : Arrays.asList(ModelosActivity.class, ModelosDatActivity.class)) {
            android.app.Activity activity = Robolectric.buildActivity(pantalla, zona).setup().get();
            espera(() -> !cargando());
            ((EditText) activity.findViewById(R.id.search)).setText("trigo");
        }
    }

    @Test
    public void diaFavorableEnRojoDesfavorableEnVerde() {
        // Three days flagged "1", "0" and empty.
        rutas.put("obtenerDatModelos/", "[{'nombre':'Block 910','dias':'1','pasado':'3','porcentaje':'33 %','hospedero':'Trigo',"
                + "'detalle':[{'nombre':'2026-12-14','df':'1'},{'nombre':'2026-12-15','df':'0'},{'nombre':'2026-12-16','df':''}]}]");
        ModelosDatActivity datos = Robolectric.buildActivity(ModelosDatActivity.class, new Intent()
                .putExtra("ZonaID", "18").putExtra("ModeloID", "13")).setup().get();
        RecyclerView rv = datos.findViewById(R.id.rv_ModelosDat);
        // Waits for a laid-out row, since the nested day list is read from a real child view.
        espera(() -> rv.getChildCount() > 0);
        ListView dias = rv.getChildAt(0).findViewById(R.id.lvModelosDiario);
        String[] colores = new String[3];
        espera(() -> {
            // Each try advances the looper clock by 100 ms so image loads posted with a delay can
            // finish. The wait ends once the third day has an image.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < dias.getChildCount(); i++) {
                Drawable imagen = ((ImageView) dias.getChildAt(i).findViewById(R.id.ivConFav)).getDrawable();
                // Picasso's bitmap says which resource it was decoded from
                colores[i] = imagen == null ? null : shadowOf(((BitmapDrawable) imagen).getBitmap())
                        .getDescription().replaceAll("(?s).*drawable/(\\w+).*", "$1");
            }
            return colores[2] != null;
        });
        // Flag "1" gives rojo; both "0" and the empty flag give verde.
        assertEquals("[rojo, verde, verde]", Arrays.toString(colores));
    }
}
