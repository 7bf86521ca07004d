/*
 * Tests the helpers in the libs package under Robolectric. It checks AISDatabase's insert, query,
 * update and delete wrappers against an in-memory table, including the inputs they refuse, and
 * AISAnimation. It also checks AISCommon's content uris, camera and gallery requests, saving to
 * DCIM and app lookup. Each test first re-aligns FileProvider's roots with Robolectric's folders
 * and creates a photo table with two text columns.
 */
package soni.beauty.cameraplus.selfie.expert.libs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import soni.beauty.cameraplus.selfie.expert.activity.ShareActivity1;

@RunWith(RobolectricTestRunner.class)
public class LibsTest {

    /** Records the uri grants that AISCommon makes to camera apps. */
    public static class GrantActivity extends Activity {
        /**
         * Each grant as "package uri flags", compared as text in the camera test.
         */
        final ArrayList<String> granted = new ArrayList<>();

        @Override
        public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
            granted.add(toPackage + " " + uri + " " + modeFlags);
        }
    }

    private final GrantActivity activity = Robolectric.setupActivity(GrantActivity.class);
    private final AISCommon common = new AISCommon(activity);

    /**
     * FileProvider caches its roots statically, while Robolectric gives each test new folders, and
     * keeps the public DCIM folder outside its external storage folder, unlike a device.
     */
    public static void alignProviderRoots() throws Exception {
        // Making DCIM's parent the external storage folder puts the public DCIM folder under the
        // provider's external root, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // Clearing the support FileProvider's private static cache makes its next use build roots
        // from this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private final AISDatabase db = new AISDatabase(activity);
    /**
     * Passing null creates an in-memory database that lasts only for the test.
     */
    private final SQLiteDatabase sql = SQLiteDatabase.create(null);

    @Before
    public void setUp() throws Exception {
        // Robolectric gives each test new folders, so the roots are aligned again every time.
        alignProviderRoots();
        sql.execSQL("CREATE TABLE photo (name TEXT, stars TEXT)");
    }

    private static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    private static ResolveInfo app(String packageName) {
        // A minimal entry the shadow package manager can return for an intent: a package and an
        // activity name in it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    @Test
    public void databaseInsertsQueriesUpdatesAndDeletes() {
        // Inserts return the new row id, 1 then 2.
        assertEquals(1, db.insertData(sql, "photo", list("name", "stars"), list("a", "3")));
        assertEquals(2, db.insertData(sql, "photo", list("name", "stars"), list("b", "5")));
        // Updates and deletes return the number of rows changed.
        assertEquals(1, db.updateData(sql, "photo", list("stars"), list("4"), "name = ?", list("a")));
        assertEquals(1, db.deleteData(sql, "photo", "name = ?", list("b")));
        Cursor cursor = db.getData(sql, "photo", list("stars"), "name = ?", list("a"));
        assertTrue(cursor.moveToFirst());
        assertEquals("4", cursor.getString(0));
        // Null columns, selection and arguments return every row; after the delete only a is left.
        assertEquals(1, db.getData(sql, "photo", null, null, null).getCount());
    }

    @Test
    public void databaseRefusesMismatchedInput() {
        // A null column list, or column and value lists of different lengths, inserts nothing and
        // gives 0.
        assertEquals(0, db.insertData(sql, "photo", null, list("a")));
        assertEquals(0, db.insertData(sql, "photo", list("name"), list("a", "b")));
        // A selection without arguments, or arguments without a selection, gives null instead of a
        // cursor.
        assertNull(db.getData(sql, "photo", null, "name = ?", null));
        assertNull(db.getData(sql, "photo", null, null, list("a")));
        db.insertData(sql, "photo", list("name"), list("a"));
        // Null or empty values, or a selection without arguments, update nothing; a null selection
        // with arguments deletes nothing.
        assertEquals(0, db.updateData(sql, "photo", list("name"), null, null, null));
        assertEquals(0, db.updateData(sql, "photo", list("name"), list(), null, null));
        assertEquals(0, db.updateData(sql, "photo", list("name"), list("x"), "name = ?", null));
        assertEquals(0, db.deleteData(sql, "photo", null, list("a")));
        // The single row inserted above survives all the refused calls.
        assertEquals("a", DatabaseUtils.stringForQuery(sql, "SELECT name FROM photo", null));
    }

    @Test
    public void animationStartsOnTheViewAndSkipsANullView() {
        View view = new View(activity);
        new AISAnimation(activity).appyAnimation(view, android.R.anim.fade_in);
        assertNotNull(view.getAnimation());
        // A null view is skipped without throwing.
        new AISAnimation(activity).appyAnimation(null, android.R.anim.fade_in);
    }

    @Test
    public void contentUriIsThisAppsProviderAndTheOldFileGoes() throws Exception {
        File old = new File(activity.getFilesDir(), "x.png");
        assertTrue(old.createNewFile());
        // A file of that name already in the files folder is deleted, and a content uri under the
        // package-name authority comes back.
        Uri uri = common.getContentUri("x.png");
        assertEquals(ContentResolver.SCHEME_CONTENT, uri.getScheme());
        assertEquals(activity.getPackageName(), uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/x.png"));
        assertFalse(old.exists());
    }

    @Test
    public void cameraIsGrantedTheOutputAndStartedOnlyWhenOneResolves() {
        // With no app resolving the capture intent, nothing is started.
        common.getImageFromCamera(7);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app("cam"));
        common.getImageFromCamera(7);
        Uri uri = common.getContentUriForCamera();
        // Exactly one grant, to the resolved package, for the output uri with flags 3: read (1)
        // plus write (2).
        assertEquals(Arrays.asList("cam " + uri + " 3"), activity.granted);
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // The camera writes to this same uri, which MainActivity later shows.
        assertEquals(uri, started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void galleryAsksForAnyImage() {
        common.getImageFromGallery(3);
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        // Any image type.
        assertEquals("image/*", started.intent.getType());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesAPngUnderDcimAndOpensTheShareScreen() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // A null Ads is accepted.
        File file = common.saveBitmapToGallery(bitmap, null);
        // The file goes to the Selfie Expert folder under public DCIM.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Selfie Expert"), file.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The 4 x 3 size is kept, so (3, 2) is the last pixel.
        assertEquals(3, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(3, 2));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity1.class.getName(), share.getComponent().getClassName());
        // The share screen gets the saved file's path in picture_path.
        assertEquals(file.getPath(), share.getStringExtra("picture_path"));
    }

    @Test
    public void appsThatSupportAnActionAreListed() {
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND), app("mail"));
        // Returns the package names of the apps that resolve the action.
        assertEquals(Arrays.asList("mail"), common.getAppsThatSupportsAction(Intent.ACTION_SEND));
    }
}
