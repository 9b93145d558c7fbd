package movil.siafeson.remas.Splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;

import java.util.Timer;
import java.util.TimerTask;

import movil.siafeson.remas.Activities.DecideActivity;
import movil.siafeson.remas.Activities.MainActivity;
import movil.siafeson.remas.R;
import movil.siafeson.remas.Util.Util;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay before leaving the splash screen, in milliseconds (2000 = 2 seconds).
     */
    private static final long SPLASH_SCREEN_DELAY = 2000;

    private SharedPreferences prefs;

    private boolean online;

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.prefs = getSharedPreferences("Preferences", Context.MODE_PRIVATE);

        // Splash screen view
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        // Runs once on the Timer's background thread, not the UI thread, after the delay.
        TimerTask task = new TimerTask() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void run() {

                // Start the next activity
                Intent decideIntent = new Intent().setClass(SplashActivity.this, DecideActivity.class);

                Intent mainIntent = new Intent().setClass(SplashActivity.this, MainActivity.class);
                // A stored station sends the user straight to MainActivity. An empty or absent one
                // sends them to DecideActivity to choose.
                String prefEst = Util.getUserEstacionPrefs(prefs);

                if (!TextUtils.isEmpty(prefEst)) {
                    startActivity(mainIntent);
                }
                else {
                    startActivity(decideIntent);
                }

                // Close the activity so the user won't able to go back this
                // activity pressing Back button
                finish();
            }
        };

        // Run the task once the splash delay has passed.
        timer = new Timer();
        // Schedules a single run. onDestroy cancels it if the splash is left early.
        timer.schedule(task, SPLASH_SCREEN_DELAY);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
