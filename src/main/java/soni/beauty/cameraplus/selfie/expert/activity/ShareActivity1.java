/*
 * Displays the PNG whose path arrives in the picture_path extra, lets CalledClass decide whether
 * to prompt for a rating, and shares the file through a content uri from the app's FileProvider.
 */
package soni.beauty.cameraplus.selfie.expert.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import soni.beauty.cameraplus.selfie.expert.R;
import soni.beauty.cameraplus.selfie.expert.app.CalledClass;

/**
 * Shows the saved picture at the intent's picture_path and shares it.
 */
public class ShareActivity1 extends Activity {
    /**
     * Shared with CalledClass: its tests show the rating dialog's close cross sets this to -1,
     * while a high rating leaves it unchanged.
     */
    public static int rate_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The extra is required; without it File's constructor gets null and throws.
        final File picture = new File(getIntent().getStringExtra("picture_path"));
        ((ImageView) findViewById(R.id.picture))
                .setImageBitmap(BitmapFactory.decodeFile(picture.getPath()));
        CalledClass.RateUs(this);

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The provider's authority is the package name, and the file must lie under one of
                // its configured roots or getUriForFile throws; the read grant lets the chosen app
                // open the uri.
                Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                        .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                ShareActivity1.this, getPackageName(), picture))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
    }
}
