/*
 * Drives the two activities end to end under Robolectric. The first test picks an image through
 * the cell's gallery request and feeds back a file uri for a 16 px red PNG. It then waits for the
 * background load, saves, and checks both the share intent and the written file. The second opens
 * ShareActivity1 on a PNG in the public DCIM folder and checks the shown bitmap and the content
 * uri it shares.
 */
package soni.beauty.cameraplus.selfie.expert.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static soni.beauty.cameraplus.selfie.expert.customview.ZoomLayoutTest.redPng;
import static soni.beauty.cameraplus.selfie.expert.customview.ZoomLayoutTest.waitUntilShown;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import soni.beauty.cameraplus.selfie.expert.R;
import soni.beauty.cameraplus.selfie.expert.customview.ZoomLayout;
import soni.beauty.cameraplus.selfie.expert.libs.LibsTest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void aPickedImageIsShownAndSavedForSharing() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Lets work the cell posted during setup run; the cell tests also wait 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ZoomLayout cell = (ZoomLayout)
                ((ViewGroup) activity.findViewById(R.id.cell_container)).getChildAt(0);
        // The plus icon goes through onImagePick to a gallery request, which is captured rather
        // than started.
        cell.ivPick.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The result reaches onActivityResult with the gallery request code, so its data uri is
        // used.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(redPng(activity.getCacheDir()))));
        waitUntilShown(cell);
        // Once an image is shown, the plus icon is hidden.
        assertEquals(View.GONE, cell.ivPick.getVisibility());

        activity.findViewById(R.id.save).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity1.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("picture_path"));
        // Robolectric's default screen is 320 px wide, so the square cell and its saved rendering
        // are 320 x 320; the 16 px image is scaled by 20 to fill it, so the centre pixel is red.
        assertEquals(320, saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(160, 160));
    }

    @Test
    public void theShareScreenShowsThePictureAndSendsItsContentUri() throws Exception {
        // Lets FileProvider map the DCIM file to a content uri within this test's folders.
        LibsTest.alignProviderRoots();
        File png = redPng(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Selfie Expert"));
        ShareActivity1 activity = Robolectric.buildActivity(ShareActivity1.class,
                new Intent().putExtra("picture_path", png.getPath())).setup().get();
        ImageView picture = activity.findViewById(R.id.picture);
        assertEquals(Color.RED, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(8, 8));

        activity.findViewById(R.id.share).performClick();
        // The chooser wraps the send intent in its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName(), uri.getAuthority());
        // Opening the uri through the content resolver shows the provider maps it back to the same
        // file.
        Bitmap sent = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
        assertEquals(Color.RED, sent.getPixel(8, 8));
    }
}
