/*
 * Tests the rating prompt in CalledClass under Robolectric. It checks what the dialog's close
 * cross and a five-star rating do to ShareActivity1.rate_type, the opt-out and the started
 * activities. It also checks that RateUs holds the dialog back until days have passed since its
 * first call, and stops once the user has rated. Dialog views are found by walking the window's
 * view tree.
 */
package soni.beauty.cameraplus.selfie.expert.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidsx.rateme.RateMeDialogTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import soni.beauty.cameraplus.selfie.expert.activity.ShareActivity1;

@RunWith(RobolectricTestRunner.class)
public class CalledClassTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private static Dialog shownDialog() {
        // Runs the posted show first; getLatestDialog can return a dialog already dismissed, so
        // one that isn't showing counts as none.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The first view of the type, with the given text unless that is null. */
    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view)
                && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // The instanceof check makes a leaf view loop zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void rateFiveStars(Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        find(root, RatingBar.class, null).setRating(5);
        find(root, TextView.class, "Rate").performClick();
    }

    @Test
    public void theCrossResetsRateTypeAndClearsTheOptOut() {
        // Set to a value that the cross should overwrite.
        ShareActivity1.rate_type = 5;
        // Opting out first makes the cross's clearing of it observable in the final
        // shouldShowRateDialog check.
        RateMeDialogTimer.setOptOut(activity, true);
        CalledClass.showRateMe(activity);
        Dialog dialog = shownDialog();
        find(dialog.getWindow().getDecorView(), TextView.class, "\u2715").performClick();
        assertNull(shownDialog());
        assertEquals(-1, ShareActivity1.rate_type);
        assertTrue(RateMeDialogTimer.shouldShowRateDialog(activity, 0, 0));
    }

    @Test
    public void aHighRatingOpensTheStorePageAndLeavesRateType() {
        ShareActivity1.rate_type = 5;
        CalledClass.showRateMe(activity);
        rateFiveStars(shownDialog());
        Intent store = shadowOf(activity).getNextStartedActivity();
        // A high rating sends the user to the app's store page.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals(5, ShareActivity1.rate_type);
    }

    @Test
    public void rateUsWaitsForDaysAndCallsAndStopsOnceRated() {
        // Six calls on the first day show nothing, so the number of calls alone doesn't trigger
        // the dialog.
        for (int i = 0; i < 6; i++) {
            CalledClass.RateUs(activity);
        }
        assertNull(shownDialog());
        // Moves the stored first call three days back.
        activity.getSharedPreferences("rate_me", 0).edit().putLong("first_call",
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)).apply();
        CalledClass.RateUs(activity);
        rateFiveStars(shownDialog());
        // After rating, further calls stay silent.
        CalledClass.RateUs(activity);
        assertNull(shownDialog());
    }
}
