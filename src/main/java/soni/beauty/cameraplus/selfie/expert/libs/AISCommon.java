/*
 * Activity-bound helpers for getting images in and out: launching camera or gallery pickers,
 * converting between views, bitmaps and drawables, saving a PNG to the public DCIM folder and
 * opening the share screen, and reading the app label and screen size. The constructor casts its
 * Context to Activity, so it must be given an Activity. The camera flow shares the static
 * contentUri. getImageFromCamera sets it, and getContentUriForCamera returns it when the result is
 * handled. It therefore reflects the most recent camera request made through any instance.
 */
package soni.beauty.cameraplus.selfie.expert.libs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import soni.beauty.cameraplus.selfie.expert.activity.ShareActivity1;
import soni.beauty.cameraplus.selfie.expert.app.Ads;

public class AISCommon {

    /**
     * Static, so an instance created after the camera returns still sees the uri the camera wrote
     * to.
     */
    private static Uri contentUri;
    public static String message;
    Activity context;

    public AISCommon(Context context) {
        this.context = (Activity) context;
    }

    public Drawable getDrawableFromBitmap(Bitmap bitmap) {
        return new BitmapDrawable(this.context.getResources(), bitmap);
    }

    /**
     * Draws the view at its current size; a view not yet laid out has zero width or height, and
     * createBitmap throws for that.
     */
    public Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public void getImageFromCamera(int requestCode) {

        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // File name is "stickers" followed by the current time in milliseconds and ".png", stored
        // in the app's internal files directory.
        contentUri = getContentUri("stickers"
                + Calendar.getInstance().getTimeInMillis() + ".png");
        // Every camera app that may handle the intent needs access to the output uri
        List<ResolveInfo> resInfoList = context.getPackageManager()
                .queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        // Each activity that can handle the capture intent gets read and write access to the
        // output uri, so whichever camera app runs can write there.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, contentUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        i.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        // Launches only if some activity resolves the intent; otherwise nothing starts and no
        // result arrives.
        if (i.resolveActivity(context.getPackageManager()) != null) {
            context.startActivityForResult(i, requestCode);
        }
    }

    public void getImageFromGallery(int requestCode) {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        context.startActivityForResult(i, requestCode);
    }

    /**
     * Deletes any existing file with that name so the capture starts from nothing. getUriForFile
     * needs a FileProvider whose authority equals the package name and whose paths cover the files
     * directory.
     */
    public Uri getContentUri(String fileName) {
        File images = new File(context.getFilesDir(), fileName);
        if (images.exists()) {
            images.delete();
        }
        return FileProvider.getUriForFile(context,
                context.getPackageName(), images);

    }

    public Uri getContentUriForCamera() {
        return contentUri;
    }

    /**
     * One entry per matching activity, so a package with several matching activities appears more
     * than once.
     */
    public ArrayList<String> getAppsThatSupportsAction(String action) {
        Intent intent = new Intent(action);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        ArrayList<String> packages = new ArrayList<String>();
        for (ResolveInfo resolveInfo : infos) {
            packages.add(resolveInfo.activityInfo.packageName);
        }
        return packages;
    }

    /**
     * Writes DCIM/<app label>/<app label>_<millis>.png at full PNG quality and returns that file,
     * or null if any step throws. The media scan and the share screen launch are posted to the UI
     * thread, so the method can be called from a background thread.
     */
    public File saveBitmapToGallery(Bitmap bitmap, Ads ads) {
        File myDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                getAppName());
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        String name = getAppName() + "_"
                + Calendar.getInstance().getTimeInMillis() + ".png";
        final File file = new File(myDir, name);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Scanning adds the new file to the media store so gallery apps list it.
                    MediaScannerConnection.scanFile(context,
                            new String[] { file.getAbsolutePath() }, null, null);

                }
            });

            final Intent ish = new Intent(context,
                    ShareActivity1.class);
            ish.putExtra("picture_path", file.getAbsolutePath());

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(ish);
                }
            });
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getAppName() {
        final PackageManager pm = context.getApplicationContext()
                .getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        // Falls back to "(unknown)" when the package lookup fails.
        return (String) (ai != null ? pm
                .getApplicationLabel(ai) : "(unknown)");
    }

    /**
     * Returns {width, height} of the default display in pixels, e.g. {1080, 1920}.
     */
    public int[] getScreenSizeInPixels() {
        int[] result = new int[2];
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.context.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        result[0] = displayMetrics.widthPixels;
        result[1] = displayMetrics.heightPixels;
        return result;
    }
}
