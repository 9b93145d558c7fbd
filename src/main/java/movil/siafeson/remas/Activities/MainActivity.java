package movil.siafeson.remas.Activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import movil.siafeson.remas.Adapters.PagerAdapter;
import movil.siafeson.remas.Fragments.HorariosFragment;
import movil.siafeson.remas.Fragments.ModelosFragment;
import movil.siafeson.remas.Fragments.PronosticoFragment;
import movil.siafeson.remas.R;

/**
 * Main screen: the tabs of PagerAdapter (Inicio, Estaciones, Municipios, DDRs, Zonas), and a
 * bottom navigation that shows them or the forecast, hourly and model screens in their place.
 */
public class MainActivity extends AppCompatActivity {

    private View divTabs;
    private View contenedor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The toolbar is the action bar, so HomeFragment's options menu shows in it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        divTabs = findViewById(R.id.divTabs);
        contenedor = findViewById(R.id.contenedor);

        // Tabs and pages are kept in step both ways.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        BottomNavigationView navegacion = (BottomNavigationView) findViewById(R.id.navegacion);
        navegacion.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_pronostico:
                        muestraFragment(new PronosticoFragment());
                        return true;
                    case R.id.nav_horarios:
                        muestraFragment(new HorariosFragment());
                        return true;
                    case R.id.nav_modelos:
                        muestraFragment(new ModelosFragment());
                        return true;
                    default:
                        // Estaciones: the tabs and pager come back as they were.
                        divTabs.setVisibility(View.VISIBLE);
                        contenedor.setVisibility(View.GONE);
                        return true;
                }
            }
        });
    }

    //Muestra el fragment en lugar de las pestañas
    private void muestraFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.contenedor, fragment).commit();
        divTabs.setVisibility(View.GONE);
        contenedor.setVisibility(View.VISIBLE);
    }
}
