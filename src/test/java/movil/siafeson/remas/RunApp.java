/*
 * Runs the app rather than checking it. The splash starts under Robolectric with native graphics
 * on a 360x640 dp xhdpi screen. The runner waits for the activity the splash asks for and builds
 * it from that intent. It then waits while the latest dialog is showing, draws the window into a
 * bitmap and writes it as a PNG. No mock server is involved: the app uses whatever URL the
 * remas.url system property gives on the command line.
 */
package movil.siafeson.remas;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import movil.siafeson.remas.Splash.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, against the web service at -Dremas.url:
 * SplashActivity, then after its 2 s the activity that it asks for; once the web service has
 * answered, that screen is saved as target/remas.png.
 *
 *   mvn test -Dtest=RunApp -Dremas.url=http://127.0.0.1:8765/remas/index.php/aplicacion/
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent siguiente = null;
        // At most 100 rounds of about 100 ms. If no activity is started in that time, siguiente
        // stays null and the next statement throws.
        for (int i = 0; i < 100 && siguiente == null; i++) {
            espera(100);
            siguiente = shadowOf(splash).getNextStartedActivity();
        }
        // The intent that the splash built is passed on, so its extras reach the started activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class), siguiente).setup().get();
        // The screens show a progress dialog until the web service answers.
        for (int i = 0; i < 100; i++) {
            espera(100);
            // Only the latest dialog is checked. The loop stops when it is gone or hidden, or
            // after 100 rounds, and the capture happens either way.
            Dialog dialogo = ShadowDialog.getLatestDialog();
            if (dialogo == null || !dialogo.isShowing()) {
                break;
            }
        }
        View pantalla = activity.getWindow().getDecorView();
        // The size comes from the decor view as laid out by setup.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        // The path is relative to the working directory, and the target directory must already
        // exist for the stream to open.
        try (FileOutputStream salida = new FileOutputStream(new File("target", "remas.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("RunApp: " + activity.getClass().getSimpleName() + " saved in target/remas.png");
    }

    /**
     * Idles the looper, then blocks for real time on a latch that is never counted down, so the
     * splash's timer and network threads can run. It idles again to run what they posted.
     */
    private static void espera(long milisegundos) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        new CountDownLatch(1).await(milisegundos, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
