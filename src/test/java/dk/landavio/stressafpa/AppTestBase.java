/*
 * Tests extend this and reach the started App as app; idle moves the main looper's clock so posted
 * playback and billing work runs in simulated time.
 */
package dk.landavio.stressafpa;

import android.os.Looper;

import dk.landavio.stressafpa.billing.BillingDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric with the app as its manifest makes it. Each track plays for 100 s, as the
 * device's media would tell; the statics that Robolectric keeps between tests are reset after each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final int TRACK_MS = 100000;

    App app;

    @Before
    public void tellMedia() {
        // Every MediaPlayer data source reports TRACK_MS with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        app = (App) RuntimeEnvironment.getApplication();
    }

    @After
    public void resetStatics() throws Exception {
        Track.list = null;
        Track.activityMain = null;
        Track.activityPlay = null;
        Track.hasAudioFocus = false;
        App.noActivities = 0;
        App.notificationShown = false;
        // The billing singleton is cleared through reflection so the next test builds its own.
        Field instance = BillingDataSource.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock by ms and runs everything due in that span, such as
        // the one-second refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
