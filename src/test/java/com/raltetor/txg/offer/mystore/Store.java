package com.raltetor.txg.offer.mystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.imageselector.album.AlbumActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Following the store owner's screens as the app opens them. */
final class Store {
    private Store() {
    }

    /** The tools tab of the main screen, logged in, and the intent of its entry that shows the text. */
    static Intent tool(String text) throws InterruptedException {
        return next(menu(text));
    }

    /** The main screen, logged in, after a tap on the tools tab's entry that shows the text. */
    static MainActivity menu(String text) throws InterruptedException {
        Screens.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        main.findViewById(R.id.center).performClick();
        Screens.settle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        assertTrue(text + " not in the tools menu", tap(main.getWindow().getDecorView(), text));
        Screens.settle();
        return main;
    }

    /** Opens the screen of the intent and waits until it has made its requests. */
    static <T extends Activity> T open(Intent i, Class<T> type) throws Exception {
        assertEquals(type.getName(), i.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
        CONTROLLERS.put(c.get(), c);
        Screens.settle();
        return c.get();
    }

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    /** The screen left for another and come back to (its onPause and onResume), as the user does. */
    static void resume(Activity a) throws InterruptedException {
        CONTROLLERS.get(a).pause().resume();
        Screens.settle();
    }

    /** The intent of the screen that the activity opened last. */
    static Intent next(Activity a) throws InterruptedException {
        Screens.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) throw new AssertionError(a.getClass().getSimpleName() + " opened nothing");
        return i;
    }

    /** What a click on the view opens, opened. */
    static <T extends Activity> T via(Activity from, int id, Class<T> type) throws Exception {
        from.findViewById(id).performClick();
        return open(next(from), type);
    }

    /** Hands the result that the opened screen finished with back to the screen that asked for it. */
    static void back(Activity from, Intent request, Activity opened) throws InterruptedException {
        shadowOf(from).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        Screens.settle();
    }

    /** Taps the row of a list or grid inside the view that shows the text. */
    static boolean tap(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (Screens.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                    list.performItemClick(list.getChildCount() > i ? list.getChildAt(i) : null, i, i);
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the view showing exactly this text, or its closest clickable parent. */
    static void click(View root, String text) throws InterruptedException {
        View v = find(root, text);
        assertTrue(text + " not shown", v != null);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Screens.settle();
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

    /** The rows that the lists and grids inside the view show, one text per line. */
    static String rows(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(rows(((ViewGroup) v).getChildAt(i)));
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(Screens.texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static int requests(String request) {
        int n = 0;
        for (String r : StubServer.LOG) if (r.startsWith(request)) n++;
        return n;
    }

    /** The photo permissions the picture screens ask for, granted. */
    static void grantPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A picture picked as the user does: the device's album (MediaStore's images) holds a new photo,
     * the view opens the album, the photo is tapped and handed back; the screen then uploads it.
     */
    static void photo(Activity asker, View opener, String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", f);
        Album.path = f.getPath();
        Robolectric.setupContentProvider(Album.class, "media");
        opener.performClick();
        Intent pick = next(asker);
        AlbumActivity album = open(pick, AlbumActivity.class);
        ((AdapterView<?>) album.findViewById(R.id.gv_album)).performItemClick(null, 1, 1);
        back(asker, pick, album);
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
}
