/*
 * Loads the list of municipalities from the remote service into a searchable ListView, and a tap
 * on one opens VariablesActivity for it. onCreateView builds the view and a non-cancellable
 * progress dialog. If neither connectivity check passes it sends the user to OffLineActivity;
 * otherwise it starts the asynchronous fetch in getListado. The fetch callback stores the list in
 * municipios and wraps it in adaptador, which the click listener and the search box then read.
 * DDRsFragment opens the same activity with the same extra keys and differs only in the tipo value
 * and the name prefix.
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
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

import movil.siafeson.remas.API.API;
import movil.siafeson.remas.API.APIServices.SiafesonService;
import movil.siafeson.remas.Activities.OffLineActivity;
import movil.siafeson.remas.Activities.VariablesActivity;
import movil.siafeson.remas.Adapters.MunicipiosAdapter;
import movil.siafeson.remas.Models.Municipios;
import movil.siafeson.remas.R;
import movil.siafeson.remas.Util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MunicipiosFragment extends Fragment {

    private SiafesonService service;
    private Context context;
    private View v;
    private ListView lvMunicipios;
    /**
     * Holds the body of the last successful response. It is null until onResponse runs, and the
     * click listener indexes it with the tapped row position.
     */
    private List<Municipios> municipios;
    private ProgressDialog progress;
    /**
     * Passed unchanged as the "tipo" extra on every tap. DDRsFragment sends its own value under
     * the same key.
     */
    private final String tipo = "obtenerDatEstMun";
    EditText editsearch;
    /**
     * Stays null until the fetch succeeds, which is why the search watcher checks it before
     * filtering.
     */
    MunicipiosAdapter adaptador;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_municipios, container, false);
        // The inflated view's context is kept for the connectivity checks and for starting every
        // activity from this fragment.
        context = view.getContext();
        BuildUI(view);
        service = API.getApi().create(SiafesonService.class);
        progress = new ProgressDialog(getActivity());
        progress.setTitle("Obteniendo municipios");
        progress.setMessage("Espere a que se cargue el listado de municipios...");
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
        lvMunicipios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                final Municipios item = municipios.get(i);
                Intent intent = new Intent(context.getApplicationContext(), VariablesActivity.class);
                intent.putExtra("ID", item.getID().toString());
                // The name gets a "Municipio: " prefix; for example, "Cajeme" arrives as
                // "Municipio: Cajeme".
                intent.putExtra("Nombre", "Municipio: "+item.getNombre().toString());
                intent.putExtra("tipo",tipo);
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
                // adapter, so typing "CAJ" passes "caj".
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
        lvMunicipios =  view.findViewById(R.id.lvMunicipios);
    }

    /**
     * Retrofit on Android delivers both callbacks on the main thread, so they can touch the dialog
     * and the ListView directly.
     */
    private void getListado(){
        service.getAllMunicipios().enqueue(new Callback<List<Municipios>>() {
            @Override
            public void onResponse(Call<List<Municipios>> call, Response<List<Municipios>> response) {
                try {
                    // The same list object serves as both the click lookup and the adapter's data.
                    municipios = response.body();
                    adaptador = new MunicipiosAdapter(getActivity().getApplicationContext(), R.layout.list_municipios,response.body());
                    lvMunicipios.setAdapter(adaptador);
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
            public void onFailure(Call<List<Municipios>> call, Throwable throwable) {
                // getActivity() returns null once the fragment is detached, so the method stops
                // here before touching the dialog or building the toast.
                if (!isAdded()) {
                    return;
                }
                dismissLoadingDialog();
                Toast.makeText(getActivity().getApplicationContext(),"Hubo un error al obtener los municipios",Toast.LENGTH_LONG).show();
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
