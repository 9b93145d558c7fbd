/*
 * Shown in place of the other screens when they find no connection. Its only button restarts the
 * app at MainActivity in a new task and clears this screen from the stack.
 */
package movil.siafeson.remas.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import movil.siafeson.remas.R;

public class OffLineActivity extends AppCompatActivity {
    private Button btn_actualiza;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate and before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_line);
        btn_actualiza =(Button) findViewById(R.id.btn_actualiza);
        btn_actualiza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OffLineActivity.this,MainActivity.class);
                // Because the task is cleared, pressing back from MainActivity does not return to
                // this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
