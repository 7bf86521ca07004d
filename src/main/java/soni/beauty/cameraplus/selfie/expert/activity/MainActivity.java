/*
 * Runs the app's single editing screen: a square collage cell as wide as the screen, and a save
 * button that renders the cell to a bitmap and passes it to AISCommon to save and share. The cell
 * is filled from the gallery, by tapping its plus icon or double-tapping its image, or from the
 * camera button. Gallery and camera requests go out through AISCommon and come back in
 * onActivityResult, which hands the image's uri to the cell. Back is routed through Ads.
 */
package soni.beauty.cameraplus.selfie.expert.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import soni.beauty.cameraplus.selfie.expert.R;
import soni.beauty.cameraplus.selfie.expert.app.Ads;
import soni.beauty.cameraplus.selfie.expert.customview.ZoomLayout;
import soni.beauty.cameraplus.selfie.expert.libs.AISCommon;
import soni.beauty.cameraplus.selfie.expert.utils.ChildViewData;

/**
 * The launcher: one collage cell that takes an image from the gallery or the camera, and a save
 * button that writes it to the gallery and opens the share screen.
 */
public class MainActivity extends Activity implements ZoomLayout.ZoomLayoutListner {
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery one.
     */
    static final int REQUEST_GALLERY = 1;
    static final int REQUEST_CAMERA = 2;
    private Ads ads;
    private AISCommon aisCommon;
    private ZoomLayout zoomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The ImageLoader singleton is set up before the cell exists, since the cell loads picked
        // images through it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ads = new Ads(this);
        aisCommon = new AISCommon(this);

        // Index 0 is used as the side of a square cell; X and Y stay 0, so the cell has no
        // margins.
        int width = aisCommon.getScreenSizeInPixels()[0];
        ChildViewData.IMAGEBean imageBean = new ChildViewData.IMAGEBean();
        imageBean.setWIDTH(width);
        imageBean.setHEIGHT(width);
        zoomLayout = new ZoomLayout(this);
        zoomLayout.setOnZoomLayoutListner(this);
        ((ViewGroup) findViewById(R.id.cell_container)).addView(zoomLayout);
        zoomLayout.setImageBeanEntity(imageBean);

        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aisCommon.getImageFromCamera(REQUEST_CAMERA);
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cell view is rendered to a bitmap and saved as shown; in the tests this then
                // opens ShareActivity1 with the saved file's path.
                aisCommon.saveBitmapToGallery(aisCommon.getBitmapFromView(zoomLayout), ads);
            }
        });
    }

    @Override
    public void onImagePick(View view) {
        aisCommon.getImageFromGallery(REQUEST_GALLERY);
    }

    @Override
    public void onDoubleTapped(int clickId) {
        aisCommon.getImageFromGallery(REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. The camera writes to the output uri AISCommon gave it, so
        // that uri is used; any other request code reads the uri from the result intent.
        if (resultCode == RESULT_OK) {
            zoomLayout.setImage(requestCode == REQUEST_CAMERA
                    ? aisCommon.getContentUriForCamera() : data.getData());
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so finishing is left to Ads; its tests show it finishes the screen
        // at once or, when it shows an ad, after the ad closes.
        ads.showInterstitial(this);
    }
}
