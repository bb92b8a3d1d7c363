package exceed.cegatanpakpolisi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric: `mvn -B test -Dtest=AppStart`. It launches the
 * manifest's launcher activity, lets the splash wait pass, follows the intent it starts and prints
 * where it arrived.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Launches the app as a device does and returns the activity the splash screen opens. */
    public static MainActivity mulai() throws Exception {
        // A device has a decoder: give the host media info, or MediaPlayer.create returns null.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));

        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<Activity> splash = buka(launcher);

        // The splash waits 3 s on its own thread before it starts the next screen.
        Intent berikut = null;
        for (int i = 0; i < 100 && berikut == null; i++) {
            Thread.sleep(100);
            berikut = shadowOf(splash.get()).getNextStartedActivity();
        }
        splash.pause().stop();
        ActivityController<Activity> main = buka(berikut);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return (MainActivity) main.get();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> buka(Intent intent) throws Exception {
        Class<Activity> kelas = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(kelas, intent).setup();
    }

    @Test
    public void start() throws Exception {
        MainActivity main = mulai();
        TextView total = (TextView) main.findViewById(R.id.txtTotalSetoran);
        System.out.println("Reached " + main.getClass().getSimpleName() + ", total setoran " + total.getText());
    }
}
