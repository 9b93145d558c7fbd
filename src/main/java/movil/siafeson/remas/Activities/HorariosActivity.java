/*
 * Draws a line chart of values fetched from the server for one station, with a limit line at zero
 * and category labels on the x axis. onCreate checks connectivity, reads ID and NombreEst from the
 * intent, styles the empty chart in genera_grafica and requests the data in getHorario. The
 * toolbar gets its title first but only becomes the action bar once the response arrives.
 * onResponse turns the value array into entries at x = 0, 1, 2…, and MyXAxisValuesFormatter maps
 * each of those positions back to the matching category string. A non-cancellable progress dialog
 * covers the wait.
 */
package movil.siafeson.remas.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;

import movil.siafeson.remas.API.API;
import movil.siafeson.remas.API.APIServices.SiafesonService;
import movil.siafeson.remas.Models.Horario;
import movil.siafeson.remas.R;
import movil.siafeson.remas.Util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HorariosActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    private String ID;
    private String Nombre;

    /**
     * Holds the whole response; both the plotted values and the x-axis categories come from it.
     */
    private Horario datos;
    private Float[] values;
    Toolbar myToolbar;
    private LineChart mChart;
    private Menu menu;
    private SiafesonService service;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horarios);
        // Has to run before genera_grafica, which configures the mChart that BuildUI assigns.
        BuildUI();

        progress = new ProgressDialog(this);
        progress.setTitle(R.string.msj_tit_generico);
        progress.setMessage(getResources().getString(R.string.msj_des_generico));
        progress.setCancelable(false);
        if (!Util.isOnlineNet(this) && !Util.isOnlineNetM(this)) {
            Intent intent = new Intent(this,OffLineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else {
            showLoadingDialog();
            //Inicia las solicitudes al servidor
            service = API.getApi().create(SiafesonService.class);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                ID = extras.getString("ID");
                Nombre = extras.getString("NombreEst");
                // Only the title is set here; the subtitle and setSupportActionBar wait for
                // onResponse.
                myToolbar = (Toolbar) findViewById(R.id.toolbar);
                myToolbar.setTitle(Nombre);
                // Axis styling and the limit line are applied before the request, so they are
                // already in place when the data is set.
                genera_grafica();
                //Obtiene listado de informacion
                getHorario();
            } else {
                dismissLoadingDialog();
                Toast.makeText(this, "Esta vacio", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    protected void onDestroy() {
        // The dialog goes with the activity; a late response then finds it already dismissed.
        dismissLoadingDialog();
        super.onDestroy();
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

    //Construccion de la interfaz
    private void BuildUI() {
        mChart = (LineChart) findViewById(R.id.grafica);
    }

    /**
     * Turns an x position into a label by using it as an index into the category array. The array
     * therefore needs at least as many labels as there are values, or a position on the axis has
     * no label.
     */
    public class MyXAxisValuesFormatter implements IAxisValueFormatter {

        private String[] mValues;

        public MyXAxisValuesFormatter(String[] values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The float is truncated to an int, so 2.0 reads mValues[2].
            return mValues[(int) value];
        }
    }


    private void getHorario(){
        // Only the station ID is sent.
        Call<Horario> DatGen = service.getDatHorario(ID);
        DatGen.enqueue(new Callback<Horario>() {
            @Override
            public void onResponse(Call<Horario> call, Response<Horario> response) {
                try{
                    datos = response.body();
                    values = datos.getValores();
                    // The subtitle comes from the response, which is why the action bar is
                    // installed here instead of in onCreate.
                    myToolbar.setSubtitle(datos.getSubTitulo());
                    setSupportActionBar(myToolbar);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    (getSupportActionBar()).setDisplayShowHomeEnabled(true);

                    ArrayList<Entry> yVals = new ArrayList<>();

                    //Insertar los registros que vienen del json
                    for (int i = 0; i < values.length; i++) {
                        yVals.add(new Entry(i, values[i]));
                    }

                    // A single data set; its label appears in the chart legend.
                    LineDataSet set1 = new LineDataSet(yVals, "Temperatura promedio");
                    set1.setFillColor(Color.CYAN);
                    set1.setLineWidth(5f);
                    set1.setValueTextSize(10f);

                    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                    dataSets.add(set1); // add the datasets

                    // create a data object with the datasets
                    LineData data = new LineData(dataSets);

                    // set data
                    mChart.setData(data);
                    IAxisValueFormatter formatter = new MyXAxisValuesFormatter(datos.getCategorias());
                    XAxis xAxis = mChart.getXAxis();
                    xAxis.setValueFormatter(formatter);
                    // A granularity of 1 stops the axis from labelling fractional positions such
                    // as 0.5, which the formatter would truncate to the same index as 0.
                    xAxis.setGranularity(1f);
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    // The line is drawn in from left to right over 3000 ms.
                    mChart.animateX(3000);
                    // notifyDataSetChanged makes the chart recompute from the new data, and
                    // invalidate redraws it.
                    mChart.notifyDataSetChanged();
                    mChart.invalidate();
                    dismissLoadingDialog();
                }catch(Exception e){
                    e.printStackTrace();
                    // Any exception while building the chart, including a missing body or missing
                    // values, goes to onFailure so the dialog is dismissed and the toast is shown.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<Horario> call, Throwable t) {
                t.printStackTrace();
                Log.e("onFailure", t.toString());
                dismissLoadingDialog();
                Toast.makeText(HorariosActivity.this, "Hubo un error al obtener los datos de " + Nombre,
                        Toast.LENGTH_LONG).show();
            }
        });
    }


    public void genera_grafica(){
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        // A dashed line at y = 0 labelled "Helada". removeAllLimitLines below clears earlier lines
        // before this one is added, so calling genera_grafica again does not stack copies.
        LimitLine ll1 = new LimitLine(0f, "Helada");
        ll1.setLineWidth(4f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(15f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.addLimitLine(ll1);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);
        // With the right axis hidden, the left axis is the only y scale.
        mChart.getAxisRight().setEnabled(false);
    }

    //Muestra el progress bar
    public void showLoadingDialog() {
        progress.show();
    }
    //Cierra el progress bar
    public void dismissLoadingDialog(){
        progress.dismiss();
    }
}
