/*
 * Drives the main screen with station "101" saved and checks two things: its view pager and tab
 * layout stay in step in both directions, and the bottom navigation behaves by item. The forecast,
 * schedules and models items swap the container fragment and hide the tab strip, and the stations
 * item brings the strip back. The activity comes from PruebaBase.abreMain, so the mock web service
 * and its default answers are already in place.
 */
package movil.siafeson.remas;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;

import movil.siafeson.remas.Activities.MainActivity;
import movil.siafeson.remas.Fragments.DDRsFragment;
import movil.siafeson.remas.Fragments.HomeFragment;
import movil.siafeson.remas.Fragments.HorariosFragment;
import movil.siafeson.remas.Fragments.ModelosFragment;
import movil.siafeson.remas.Fragments.PronosticoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the main screen's tabs and bottom navigation. */
public class MainTest extends PruebaBase {

    @Test
    public void pestanasYNavegacion() {
        MainActivity main = abreMain("101");
        ViewPager pager = main.findViewById(R.id.viewPager);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Five pages in the adapter; page 0 must be the home fragment.
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof HomeFragment);

        // Selecting tab 3 checks the tab-to-pager direction; setCurrentItem(1) below checks the
        // pager-to-tab direction.
        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 3) instanceof DDRsFragment);
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());

        BottomNavigationView navegacion = main.findViewById(R.id.navegacion);
        // The two arrays are parallel: items[i] must open fragments[i], so a new item needs an
        // entry at the same index in both.
        int[] items = {R.id.nav_pronostico, R.id.nav_horarios, R.id.nav_modelos};
        Class<?>[] fragments = {PronosticoFragment.class, HorariosFragment.class, ModelosFragment.class};
        for (int i = 0; i < items.length; i++) {
            navegacion.setSelectedItemId(items[i]);
            // Fragment transactions are committed through the main looper, so findFragmentById
            // only sees the new fragment after idling it.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragments[i].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.contenedor)));
            assertEquals(View.GONE, main.findViewById(R.id.divTabs).getVisibility());
        }
        // Checked without idling the looper, so the test expects the tab strip to be visible as
        // soon as the item is selected.
        navegacion.setSelectedItemId(R.id.nav_estaciones);
        assertEquals(View.VISIBLE, main.findViewById(R.id.divTabs).getVisibility());
    }
}
