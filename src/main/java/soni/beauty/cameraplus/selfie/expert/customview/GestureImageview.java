/*
 * Lets the user zoom and pan a bitmap by composing each gesture step onto one Matrix and applying
 * it as the image matrix. Every touch first notifies the onDoubleTap listener, then goes to a
 * ScaleGestureDetector and a GestureDetector; a double tap is passed on to the same listener. The
 * matrix is reset to a centre-crop fit when a bitmap is set with reset and on every size change,
 * so the user's zoom and pan are lost then.
 */
package soni.beauty.cameraplus.selfie.expert.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that pinches to zoom about the fingers' focus and drags to pan, both through the
 * image matrix, so its scale type must be MATRIX.
 */
public class GestureImageview extends ImageView {
    /**
     * The one matrix that all gestures and fits change; scale and pan use post calls, so each step
     * composes onto the previous ones.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private onDoubleTap doubleTapListener;

    public GestureImageview(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Each event's factor is the span ratio since the last scale event,
                        // applied about the focus point, which stays put on screen; for example,
                        // factor 1.5 at focus 200 moves an image point at 100 to 200 + 1.5 * (100
                        // - 200) = 50.
                        matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                                detector.getFocusX(), detector.getFocusY());
                        setImageMatrix(matrix);
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                            float distanceY) {
                        // Drags are ignored while a pinch is in progress, so two-finger moves
                        // don't also pan.
                        if (!scaleDetector.isInProgress()) {
                            // The distances are previous minus current position, so they are
                            // negated for the image to follow the finger.
                            matrix.postTranslate(-distanceX, -distanceY);
                            setImageMatrix(matrix);
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // A listener must be set before any touch reaches the view, as both this
                        // call and onTouchEvent use it directly.
                        doubleTapListener.getDoubleTapEvent();
                        return true;
                    }
                });
    }

    public void onDoubleTapListner(onDoubleTap listener) {
        this.doubleTapListener = listener;
    }

    /**
     * With reset, the matrix is set so that the bitmap fills the view, centred; else the current
     * matrix is kept.
     */
    public void setImageBitmap(Bitmap bitmap, boolean reset) {
        super.setImageBitmap(bitmap);
        if (reset) {
            fillView();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A view shown just before its first layout has no size yet, so it is filled here.
        fillView();
    }

    private void fillView() {
        Drawable drawable = getDrawable();
        // With no image or no layout yet there is nothing to fit; onSizeChanged fits again once
        // the view has a width.
        if (drawable == null || getWidth() == 0) {
            return;
        }
        // Centre crop: the larger ratio makes the image cover both sides. A 100x50 bitmap in a
        // 320x320 view gets max(3.2, 6.4) = 6.4, becomes 640 wide, and is shifted by (320 - 640) /
        // 2 = -160 in x and 0 in y.
        float scale = Math.max((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2,
                (getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch, not only gestures, is reported to the listener before the detectors see it.
        doubleTapListener.gettouchEvent();
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Consuming every event, ACTION_DOWN included, keeps the rest of the stream coming to this
        // view, which both detectors need.
        return true;
    }

    /**
     * Callbacks to the owner: getDoubleTapEvent for a double tap, gettouchEvent for every touch
     * event.
     */
    public interface onDoubleTap {
        void getDoubleTapEvent();

        void gettouchEvent();
    }
}
