/*
 * Checks, under Robolectric, when Ads lets a screen finish or another start at once and when it
 * defers that until an ad closes. Loads and closes are posted to the main looper, so each idle()
 * marks where an ad loads or a shown ad closes. started() consumes one started activity at a time,
 * so each check sees only new starts.
 */
package soni.beauty.cameraplus.selfie.expert.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final Ads ads = new Ads(activity);
    private final Intent screen = new Intent(activity, Activity.class);

    /** Lets a posted load or close finish. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean started() {
        return shadowOf(activity).getNextStartedActivity() != null;
    }

    @Test
    public void backFinishesAtOnceUntilTheThirdCallAfterALoad() {
        // Lets the first ad load.
        idle();
        ads.showInterstitial(screen); // shows the ad and sets the shared count back to 1
        idle();
        assertTrue(started());
        Activity[] screens = new Activity[3];
        for (int i = 0; i < 3; i++) {
            screens[i] = Robolectric.setupActivity(Activity.class);
            ads.showInterstitial(screens[i]);
        }
        // With the count at 1, the next two calls finish their screens at once; the third shows
        // the ad and leaves its screen open until the ad closes on idle.
        assertTrue(screens[0].isFinishing());
        assertTrue(screens[1].isFinishing());
        assertFalse(screens[2].isFinishing());
        idle();
        assertTrue(screens[2].isFinishing());
        ads.showInterstitial(screen); // the closed ad was loaded again
        assertFalse(started());
    }

    @Test
    public void screensStartAtOnceWithoutAnAdElseAfterItCloses() {
        // No ad has loaded yet, so the screen starts at once.
        ads.showInterstitial(Activity.class);
        assertTrue(started());
        idle();
        // With an ad loaded, the start waits for the ad to close.
        ads.showInterstitial(Activity.class);
        assertFalse(started());
        // While that ad is showing, another start goes through at once.
        ads.showInterstitial(screen);
        assertTrue(started());
        // Closing the ad starts the deferred screen.
        idle();
        assertEquals(Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ads.showInterstitial(screen);
        assertFalse(started());
        idle();
        assertTrue(started());
    }

    @Test
    public void editorAndSelfShowALoadedAdAndLoadItAgain() {
        ads.showInterstitialEditor();
        ads.selfInterstitial(screen);
        idle();
        ads.showInterstitialEditor();
        ads.showInterstitial(screen); // the ad is showing, so the screen starts at once
        assertTrue(started());
        idle();
        // selfInterstitial shows the reloaded ad without starting the screen.
        ads.selfInterstitial(screen);
        assertFalse(started());
        ads.showInterstitial(screen);
        assertTrue(started());
    }
}
