/*
 * A RelativeLayout cell that shows either a plus icon for choosing an image or a gesture-driven
 * image view, and swaps the icon for the image once a bitmap is available. The constructor builds
 * both children but adds them 100 ms later, so the icon can be sized from the laid-out width.
 * setImageBeanEntity positions the cell from the bean's size and offsets and shows any bitmap the
 * bean already holds. setImage(Uri) loads a bitmap asynchronously and writes it back into the
 * bean. Icon taps and double taps on the image go to the listener from setOnZoomLayoutListner,
 * which is expected to be set before the user can touch the cell.
 */
package soni.beauty.cameraplus.selfie.expert.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;

import soni.beauty.cameraplus.selfie.expert.R;
import soni.beauty.cameraplus.selfie.expert.utils.ChildViewData;
import soni.beauty.cameraplus.selfie.expert.utils.Utils;

public class ZoomLayout extends RelativeLayout implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Starts GONE and becomes visible only when a bitmap is shown, at the same moment ivPick is
     * hidden.
     */
    public GestureImageview zoomimageVew;
    public ImageView ivPick;
    ChildViewData.IMAGEBean imageBean;
    /**
     * Alias of this, so the anonymous click listener can hand the layout itself to onImagePick.
     */
    RelativeLayout layGroup = this;
    private ZoomLayoutListner zoomLayoutListner;
    Context context;
    Utils utils;
    Bitmap bitmap;

    public ZoomLayout(Context context) {
        super(context);
        this.context = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        zoomimageVew = new GestureImageview(context);
        zoomimageVew.setScaleType(ImageView.ScaleType.MATRIX);
        zoomimageVew.setVisibility(GONE);
        zoomimageVew.setLayoutParams(layoutParams);
        // A double tap reports this layout's view id, so one listener can tell the cells apart;
        // plain touches are ignored.
        zoomimageVew.onDoubleTapListner(new GestureImageview.onDoubleTap() {

            @Override
            public void getDoubleTapEvent() {
                ZoomLayout.this.zoomLayoutListner.onDoubleTapped(getId());

            }

            @Override
            public void gettouchEvent() {
            }
        });
        ivPick = new ImageView(context);
        ivPick.setImageResource(R.drawable.ic_plus);
        ivPick.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ZoomLayout.this.zoomLayoutListner.onImagePick(layGroup);
            }
        });
        // Children are added once the layout has been measured, so the pick icon can be sized from its width
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The icon is a square one eighth of the cell width, e.g. a 400 px wide cell gets
                // a 50x50 px icon.
                LayoutParams layoutParams = new LayoutParams(
                        getWidth() / 8, getWidth() / 8);
                ivPick.setLayoutParams(layoutParams);
                addView(zoomimageVew);
                addView(ivPick);
            }
        }, 100);
        // Centers the icon within the cell.
        setGravity(Gravity.CENTER);

    }

    /**
     * Replaces the layout params with an absolute size and left/top margins, e.g. 300, 200, 50, 20
     * gives a 300x200 cell offset 50 px right and 20 px down.
     */
    private void setLayoutWH(int width, int height, int x, int y) {
        LayoutParams layParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layParams.width = width;
        layParams.height = height;
        layParams.leftMargin = x;
        layParams.topMargin = y;
        setLayoutParams(layParams);
        invalidate();
    }

    public Bitmap getImage() {
        return bitmap;
    }

    /**
     * Loading is asynchronous; on failure or cancellation nothing changes and the pick icon stays.
     * imageBean has to be set before loading completes, because the result is stored into it.
     */
    public void setImage(Uri imagePath) {
        ImageLoader.getInstance().loadImage(imagePath.toString(),
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // Kept for getImage; only this path updates the field.
                        bitmap = loadedImage;
                        // View changes are posted to zoomimageVew's message queue so they run on
                        // the UI thread.
                        zoomimageVew.post(new Runnable() {

                            @Override
                            public void run() {
                                ivPick.setVisibility(GONE);
                                zoomimageVew.setVisibility(VISIBLE);
                                zoomimageVew.setImageBitmap(bitmap, true);
                                imageBean.setBitmap(context, bitmap);
                            }
                        });

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    /**
     * Shows the bitmap the bean already holds, if any; otherwise the pick icon stays. The 500 ms
     * delay lets the children, added at 100 ms, be in place first.
     */
    private void setImage() {
        final Bitmap bitmap = imageBean.getBitmap(context);
        if (bitmap != null) {
            zoomimageVew.setScaleType(ImageView.ScaleType.MATRIX);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ivPick.setVisibility(GONE);
                    zoomimageVew.setVisibility(VISIBLE);
                    zoomimageVew.setImageBitmap(bitmap, true);
                }
            }, 500);
        }
    }

    public ChildViewData.IMAGEBean getImageBeanEntity() {
        return imageBean;
    }

    /**
     * The bean is stored before setImage() runs, because that method reads it.
     */
    public void setImageBeanEntity(ChildViewData.IMAGEBean imageBeanEntity) {
        this.imageBean = imageBeanEntity;
        Log.d("AddChildImageView", "From height width");
        setLayoutWH(imageBean.getWIDTH(), imageBean.getHEIGHT(),
                imageBean.getX(), imageBean.getY());
        setImage();

    }

    public void setOnZoomLayoutListner(ZoomLayoutListner zoomLayoutListner) {
        this.zoomLayoutListner = zoomLayoutListner;
    }

    public interface ZoomLayoutListner {
        public void onImagePick(View view);

        public void onDoubleTapped(int clickId);
    }

}
