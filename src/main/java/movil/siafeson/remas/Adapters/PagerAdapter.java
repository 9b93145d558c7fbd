/*
 * Supplies the screen fragments for a tabbed ViewPager, building a new fragment each time the
 * pager asks for a page. The tab count comes from the caller and is not checked against the five
 * cases, so if it is above five, getItem returns null for position 5 and up.
 */
package movil.siafeson.remas.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import movil.siafeson.remas.Fragments.DDRsFragment;
import movil.siafeson.remas.Fragments.HomeFragment;
import movil.siafeson.remas.Fragments.ListadoFragment;
import movil.siafeson.remas.Fragments.MunicipiosFragment;
import movil.siafeson.remas.Fragments.ZonasFragment;

//ADAPTADOR DE MI TAB LAYOUT
public class PagerAdapter extends FragmentStatePagerAdapter {

    //VARIABLES
    private int numberOfTabs;

    //CONSTRUCTUR DE LA CLASE PAGER
    public PagerAdapter(FragmentManager fm, int numberOfTabs) {
        super(fm);
        this.numberOfTabs = numberOfTabs;
    }

    //MANEJAR EL ADAPTADOR DEPENDIENDO DE LA PANTALLA
    @Override
    public Fragment getItem(int position) {
        switch (position){
            // The positions map one to one onto the tabs, for example position 2 gives a fresh
            // MunicipiosFragment.
            case 0: return  new HomeFragment();
            case 1: return new ListadoFragment();
            case 2: return new MunicipiosFragment();
            case 3: return new DDRsFragment();
            case 4: return new ZonasFragment();
        }
        return null;
    }

    //CALCULAR EL # DE OBJETOS QUE HAY EN EL ADAPTADOR
    @Override
    public int getCount() {
        return this.numberOfTabs;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base class handles the page first. The fragment is then removed again through its
        // own manager, in a separate transaction that is committed straight away.
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment) object;
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }
}
