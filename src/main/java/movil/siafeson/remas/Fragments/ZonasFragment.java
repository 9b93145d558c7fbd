/*
 * Lists agricultural zones from a Retrofit call in a ListView with a search box, and opens
 * VariablesActivity for a tapped zone. onCreateView binds the views, then starts the load, or
 * starts OffLineActivity with a cleared task when both connectivity checks fail. The response sets
 * both zonas and the ZonaAdapter; search text goes to the adapter's filter, and taps read from
 * zonas by position.
 */
package movil.siafeson.remas.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import movil.siafeson.remas.Adapters.ZonaAdapter;
import movil.siafeson.remas.Models.ZonaAgricola;
import movil.siafeson.remas.R;
import movil.siafeson.remas.Util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZonasFragment extends Fragment {
    private ProgressDialog progress;
    private SiafesonService service;
    private Context context;
    /**
     * Sent unchanged as the "tipo" extra with every zone tap.
     */
    private final String tipo = "obtenerDatEstZa";

    /**
     * Set from the response body; it stays null until the response arrives.
     */
    private List<ZonaAgricola> zonas;

    EditText editsearch;
    /**
     * Created on each response and null until then, which is why the search listener checks it.
     */
    ZonaAdapter adaptador;

    private ListView lvZA;

    public ZonasFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_zonas, container, false);
        context = view.getContext();
        BuildUI(view);
        service = API.getApi().create(SiafesonService.class);

        progress = new ProgressDialog(getActivity());
        progress.setTitle("Obteniendo Zonas Agrícolas");
        progress.setMessage("Espere a que se cargue el listado de zonas agrícolas...");
        progress.setCancelable(false);

        // Loads only when one of the two checks passes; otherwise OffLineActivity replaces the
        // whole task through NEW_TASK and CLEAR_TASK.
        if (Util.isOnlineNet(context) || Util.isOnlineNetM(context)) {
            showLoadingDialog();
            getListado();
        }
        else{
            Intent i = new Intent(context.getApplicationContext(), OffLineActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
        }

        lvZA.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // position is used as an index into zonas, the list the response delivered.
                ZonaAgricola z = zonas.get(position);

                Intent i = new Intent(context.getApplicationContext(), VariablesActivity.class);
                // Three extras go to VariablesActivity: the zone ID as a string, the name with the
                // "Zona Agrícola: " prefix, and the fixed tipo.
                i.putExtra("ID", z.getID().toString() );
                i.putExtra("Nombre", "Zona Agrícola: "+z.getNombre().toString() );
                i.putExtra("tipo", tipo );
                context.startActivity(i);
            }
        });

        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Abstract Method of TextWatcher Interface.
                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                if (adaptador != null) {
                    adaptador.filter(text);
                }
            }
        });

        return view;
    }

    private void BuildUI(View view) {
        editsearch = (EditText) view.findViewById(R.id.search);
        lvZA = (ListView) view.findViewById(R.id.lvZA);
    }

    private void getListado() {
        service.getAllZAs().enqueue(new Callback<List<ZonaAgricola>>() {
            @Override
            public void onResponse(Call<List<ZonaAgricola>> call, Response<List<ZonaAgricola>> response) {
                // If building or setting the adapter throws, the catch passes the exception to
                // onFailure, so the dialog still closes and the error toast appears.
                try {
                    zonas = response.body();
                    adaptador = new ZonaAdapter(getActivity().getApplicationContext(), R.layout.list_zona, response.body());
                    lvZA.setAdapter(adaptador);

                    dismissLoadingDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    onFailure(call, ex);
                }
            }

            @Override
            public void onFailure(Call<List<ZonaAgricola>> call, Throwable t) {
                // Skips the UI work when the fragment is no longer attached, since getActivity
                // would then return null.
                if (!isAdded()) {
                    return;
                }
                dismissLoadingDialog();
                Toast.makeText(getActivity().getApplicationContext(), "Hubo un error al obtener las Zonas Agrícolas", Toast.LENGTH_LONG).show();
            }
        });

    }

    public void showLoadingDialog() {
        progress.show();
    }

    public void dismissLoadingDialog() {
        progress.dismiss();
    }

}
