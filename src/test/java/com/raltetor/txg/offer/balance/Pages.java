package com.raltetor.txg.offer.balance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Reaching the screens as the app does and reading and working them. */
final class Pages {
    private Pages() {
    }

    /** The main screen on one of its tabs (its start permissions granted), after its own start-ups. */
    static MainActivity tab(int id) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        main.findViewById(id).performClick();
        Screens.settle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        return main;
    }

    /** Taps the menu entry (home grid or tools grid) that shows the text and returns what it opens. */
    static Intent entry(Activity a, String text) throws InterruptedException {
        assertTrue(text + " not in a menu", tap(a.getWindow().getDecorView(), text));
        return next(a);
    }

    private static boolean tap(View v, String text) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> grid = (AdapterView<?>) v;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (Screens.texts(grid.getAdapter().getView(i, null, grid)).contains(text)) {
                    grid.performItemClick(null, i, i);
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the (deepest) view showing exactly this text, or its closest clickable parent. */
    static void click(View root, String text) {
        View v = find(root, text);
        assertTrue(text + " not shown", v != null);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? v : null;
    }

    /** Waits for the activity to start another one and returns the intent it built. */
    static Intent next(Activity a) throws InterruptedException {
        Screens.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null || i.getComponent() == null) throw new AssertionError(a.getClass().getSimpleName() + " opened " + i);
        return i;
    }

    /** Opens the screen the intent names as Android would (extras through a parcel) and waits for its replies. */
    static <T extends Activity> T open(Intent i, Class<T> type) throws Exception {
        return start(i, type).get();
    }

    static <T extends Activity> ActivityController<T> start(Intent i, Class<T> type) throws Exception {
        if (!i.getComponent().getClassName().equals(type.getName())) throw new AssertionError("opened " + i.getComponent().getClassName());
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        ActivityController<T> c = Robolectric.buildActivity(type, copy).setup();
        Screens.settle();
        return c;
    }

    static String shown(View v) {
        return Screens.texts(v);
    }

    static String shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Types the digits on the app's pay-password keypad (views/keyboard/PasswordView) inside the view. */
    static void keys(View keypad, String digits) throws InterruptedException {
        int[] keys = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};
        for (char c : digits.toCharArray()) keypad.findViewById(keys[c - '0']).performClick();
        Screens.settle();
    }

    /**
     * The device's photo album (MediaStore's images, read by publishmood/PicActivity) holding one new
     * picture of this name; returns the intent unchanged, for chaining.
     */
    static Intent gallery(Intent i, String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", f);
        Album.path = f.getPath();
        Robolectric.setupContentProvider(Album.class, "media");
        return i;
    }

    /** MediaStore's provider, as far as the album asks it: the images' DATA column. */
    public static class Album extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The code the stand-in last sent to the mobile (there is no SMS here). */
    static String code(String mobile) {
        return StubServer.find("sms_codes", "Mobile", mobile).get("Code").getAsString();
    }
}
