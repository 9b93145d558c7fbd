/*
 * Loads the REMAS station list from the remote service into a searchable ListView, and a tap on a
 * station opens HorariosActivity for it. onCreateView builds the view and a non-cancellable
 * progress dialog. If neither connectivity check passes it sends the user to OffLineActivity;
 * otherwise it starts the asynchronous fetch in getListado. The fetch callback stores the stations
 * in lista and wraps them in adaptador, which the click listener and the search box then read.
 * ListadoFragment issues the same request and differs only in its layout and the activity it
 * opens.
 */
package movil.siafeson.remas.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

import movil.siafeson.remas.API.API;
import movil.siafeson.remas.API.APIServices.SiafesonService;
import movil.siafeson.remas.Activities.HorariosActivity;
import movil.siafeson.remas.Activities.OffLineActivity;
import movil.siafeson.remas.Adapters.EstacionesAdapter;
import movil.siafeson.remas.Models.Estaciones;
import movil.siafeson.remas.R;
import movil.siafeson.remas.Util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HorariosFragment extends Fragment {

    private SiafesonService service;
    private View v;
    private ListView listView;
    /**
     * Holds the body of the last successful response. It is null until onResponse runs, and the
     * click listener indexes it with the tapped row position.
     */
    private List<Estaciones> lista;
    private TextView tv_label;
    private LinearLayout content_label;
    private Context context;
    private ProgressDialog progress;
    EditText editsearch;
    /**
     * Stays null until the fetch succeeds, which is why the search watcher checks it before
     * filtering.
     */
    EstacionesAdapter adaptador;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_horarios, container, false);
        // The inflated view's context is kept for the connectivity checks and for starting every
        // activity from this fragment.
        context = view.getContext();
        BuildUI(view);
        service = API.getApi().create(SiafesonService.class);
        progress = new ProgressDialog(getActivity());
        progress.setTitle("Obteniendo estaciones");
        progress.setMessage("Espere a que se cargue el listado de estaciones de REMAS...");
        // The dialog cannot be cancelled, so it stays up until the callback dismisses it on
        // success or failure. It also stays up if onFailure returns early because the fragment is
        // detached.
        progress.setCancelable(false);

        // Check if there is internet connection
        if(!Util.isOnlineNet(context) && !Util.isOnlineNetM(context)){
            // Reached only when both checks fail. CLEAR_TASK takes effect only together with
            // NEW_TASK, so the pair replaces the current task with OffLineActivity instead of
            // stacking on top of it.
            Intent intent = new Intent(context.getApplicationContext(),OffLineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }else{
            showLoadingDialog();
            getListado();
        }
        // The listener is registered whether or not the fetch was started.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                final Estaciones item = lista.get(i);
                Intent intent = new Intent(context.getApplicationContext(), HorariosActivity.class);
                // The ID goes out as a string and the station name as-is under "NombreEst", with
                // no prefix, unlike the DDR and municipality screens.
                intent.putExtra("ID", item.getID().toString());
                intent.putExtra("NombreEst", item.getNombre().toString());
                context.startActivity(intent);

            }
        });
        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased with the device's default locale before it reaches the
                // adapter, so typing "ABC" passes "abc".
                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                // Typing before the response arrives, or after a failed fetch, finds no adapter
                // and is ignored.
                if (adaptador != null) {
                    adaptador.filter(text);
                }
            }
        });
        return view;
    }

    private void BuildUI(View view){
        editsearch = view.findViewById(R.id.search);
        listView = view.findViewById(R.id.lvEstaciones);
    }

    /**
     * Retrofit on Android delivers both callbacks on the main thread, so they can touch the dialog
     * and the ListView directly.
     */
    private void getListado(){
        service.getAllEstaciones().enqueue(new Callback<List<Estaciones>>() {
            @Override
            public void onResponse(Call<List<Estaciones>> call, Response<List<Estaciones>> response) {
                try {
                    // The same list object serves as both the click lookup and the adapter's data.
                    lista = response.body();
                    adaptador = new EstacionesAdapter(getActivity().getApplicationContext(), R.layout.list_estaciones, response.body());
                    listView.setAdapter(adaptador);
                    dismissLoadingDialog();
                }catch (Exception e){
                    e.printStackTrace();
                    // Any exception while building the list is routed to the failure path, which
                    // dismisses the dialog and shows an error toast instead of letting the
                    // exception escape.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<List<Estaciones>> call, Throwable throwable) {
                // getActivity() returns null once the fragment is detached, so the method stops
                // here before touching the dialog or building the toast.
                if (!isAdded()) {
                    return;
                }
                dismissLoadingDialog();
                Toast.makeText(getActivity().getApplicationContext(),"Hubo un error al obtener las estaciones",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Show a dialog to let the user know that the app is loading information
     */
    public void showLoadingDialog(){
        progress.show();
    }

    /**
     * Dismiss the loading dialog previously displayed
     */
    public void dismissLoadingDialog(){
        progress.dismiss();
    }
}
