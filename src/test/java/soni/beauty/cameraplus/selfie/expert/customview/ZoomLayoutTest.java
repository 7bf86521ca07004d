/*
 * Tests ZoomLayout under Robolectric, with the test class as the cell's listener recording the
 * view passed to onImagePick and the id passed to onDoubleTapped. Helpers put a cell with id 42
 * into a fresh RelativeLayout, build square beans, make 16 px red bitmaps and PNGs, poll for
 * ImageLoader's background load, and build multi-pointer touch events. The tests cover layout from
 * the bean, the plus icon, loading an image, storing it in the bean and restoring it into a new
 * cell, and a double tap and a pinch on the image. MainActivityTest reuses redPng and
 * waitUntilShown.
 */
package soni.beauty.cameraplus.selfie.expert.customview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import soni.beauty.cameraplus.selfie.expert.utils.ChildViewData;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoomLayoutTest implements ZoomLayout.ZoomLayoutListner {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private View picked;
    private int doubleTapped;

    @Override
    public void onImagePick(View view) {
        picked = view;
    }

    @Override
    public void onDoubleTapped(int clickId) {
        // The test expects the cell's view id here.
        doubleTapped = clickId;
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock and runs whatever is due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ZoomLayout cell(ChildViewData.IMAGEBean bean) {
        // A RelativeLayout parent gives the cell RelativeLayout params, whose margins the first
        // test reads.
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        ZoomLayout cell = new ZoomLayout(activity);
        // The id that a double tap must report.
        cell.setId(42);
        cell.setOnZoomLayoutListner(this);
        root.addView(cell);
        cell.setImageBeanEntity(bean);
        // Gives the cell's layout and posted setup time to run before the test inspects it.
        idleFor(100);
        return cell;
    }

    private static ChildViewData.IMAGEBean bean(int x, int y, int size) {
        ChildViewData.IMAGEBean bean = new ChildViewData.IMAGEBean();
        bean.setX(x);
        bean.setY(y);
        bean.setWIDTH(size);
        bean.setHEIGHT(size);
        return bean;
    }

    private static Bitmap red() {
        // 16 x 16 keeps the numbers easy: a 320 px cell fills it with scale 20.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    public static File redPng(File dir) throws Exception {
        // Makes the folder, such as DCIM/Selfie Expert in other tests, and overwrites any red.png
        // already there.
        dir.mkdirs();
        File png = new File(dir, "red.png");
        red().compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        return png;
    }

    /** ImageLoader decodes on its own thread, then posts to the main looper. */
    public static void waitUntilShown(ZoomLayout cell) throws Exception {
        // Polls for up to about 200 x 10 ms = 2 s and returns quietly on timeout, leaving the
        // caller's asserts to fail.
        for (int i = 0; i < 200 && cell.zoomimageVew.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            // Zero advances no time but runs tasks the loader thread has already posted.
            idleFor(0);
        }
    }

    private static MotionEvent touch(int action, long time, float... xs) {
        // One pointer per x, with ids 0, 1, ... in order and all at y 0, so the span between two
        // pointers is just the distance between their x values.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
        }
        // Down time 0, event time as given, precision 1 in x and y, no meta or button state,
        // device 0, touchscreen source; callers of POINTER_DOWN put the new pointer's index into
        // the action bits.
        return MotionEvent.obtain(0, time, action, xs.length, ids, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void theCellShowsThePlusIconAndAsksForAnImage() {
        ZoomLayout cell = cell(bean(10, 20, 160));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cell.getLayoutParams();
        // The bean's Y becomes the top margin.
        assertEquals(20, params.topMargin);
        assertEquals(160, cell.getWidth());
        // The image view is the first child and stays hidden until an image is shown; the plus
        // icon is the second child, laid over it.
        assertSame(cell.zoomimageVew, cell.getChildAt(0));
        assertEquals(View.GONE, cell.zoomimageVew.getVisibility());
        assertSame(cell.ivPick, cell.getChildAt(1));
        assertEquals(20, cell.ivPick.getLayoutParams().width);
        // The listener receives the cell itself.
        cell.ivPick.performClick();
        assertSame(cell, picked);
    }

    @Test
    public void aLoadedImageIsShownStoredAndRestored() throws Exception {
        File png = redPng(activity.getCacheDir());
        // ImageLoader must be initialised before setImage loads anything.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        ChildViewData.IMAGEBean bean = bean(0, 0, 320);
        ZoomLayout cell = cell(bean);
        // A file uri, like the gallery result MainActivity receives.
        cell.setImage(Uri.fromFile(png));
        waitUntilShown(cell);
        assertEquals(View.GONE, cell.ivPick.getVisibility());
        Bitmap shown = ((BitmapDrawable) cell.zoomimageVew.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(0, 0));
        // The loaded image was also written into the bean, which returns it as a bitmap.
        assertEquals(Color.RED, bean.getBitmap(activity).getPixel(15, 15));

        // A new cell built from the same bean shows nothing at first; the image comes back only
        // after the 500 ms idle, and then the plus icon is hidden.
        ZoomLayout restored = cell(bean);
        assertEquals(View.GONE, restored.zoomimageVew.getVisibility());
        idleFor(500);
        assertEquals(View.VISIBLE, restored.zoomimageVew.getVisibility());
        assertEquals(View.GONE, restored.ivPick.getVisibility());
        float[] values = new float[9];
        // The restored image is fitted again by the centre-crop fill.
        restored.zoomimageVew.getImageMatrix().getValues(values);
        assertEquals(20f, values[Matrix.MSCALE_X], 0.01f); // 16 px filling 320 px
    }

    @Test
    public void aDoubleTapReachesTheListenerAndAPinchZooms() {
        ChildViewData.IMAGEBean bean = bean(0, 0, 320);
        // Stores the image in the bean before the cell is built, so the cell shows it through the
        // restore path.
        bean.setBitmap(activity, red());
        GestureImageview image = cell(bean).zoomimageVew;
        idleFor(500);
        // Two 50 ms taps at the same point, the second starting 100 ms after the first, fall
        // inside the double-tap window; the detector reports a double tap, which reaches
        // onDoubleTapped with the cell's id.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 50, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(100, 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(100, 150, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(42, doubleTapped);

        float[] before = new float[9];
        image.getImageMatrix().getValues(before);
        long time = SystemClock.uptimeMillis();
        // Pinch: fingers at x 0 and 400 give a span of 400. The first move to -100 and 500 (span
        // 600) only begins the scale gesture. The second, to -250 and 650 (span 900), scales by
        // 900 / 600 = 1.5.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, time, 0));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), time + 10, 0, 400));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, time + 20, -100, 500));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, time + 30, -250, 650));
        float[] after = new float[9];
        image.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MSCALE_X] * 1.5f, after[Matrix.MSCALE_X], 0.01f);
    }
}
