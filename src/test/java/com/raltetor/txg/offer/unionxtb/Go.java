package com.raltetor.txg.offer.unionxtb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.NumberPicker;
import android.widget.TextView;

import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Reaching the union centre's and the screen insurance's screens as the app does, and working them. */
final class Go {
    private Go() {
    }

    /** Logged in, the tools tab's entry that shows the text: what it opens. */
    static Intent tool(String text) throws InterruptedException {
        Screens.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        main.findViewById(R.id.center).performClick();
        Screens.settle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        assertTrue(text + " not in the tools menu", tap(main.getWindow().getDecorView(), text));
        return next(main);
    }

    /** Taps the row of a list or grid (inside the view) that shows the text. */
    static boolean tap(View v, String text) {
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

    /** The texts of every row of the lists inside the view (laid out or not). */
    static String rows(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(rows(((ViewGroup) v).getChildAt(i)));
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(Screens.texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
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
        assertEquals(type.getName(), i.getComponent().getClassName());
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        T a = Robolectric.buildActivity(type, copy).setup().get();
        Screens.settle();
        return a;
    }

    /** What the activity opens on a click of the view: the next screen, opened. */
    static <T extends Activity> T via(Activity from, int id, Class<T> type) throws Exception {
        from.findViewById(id).performClick();
        return open(next(from), type);
    }

    /** Hands the result that the opened screen finished with back to the screen that asked for it. */
    static void back(Activity from, Intent request, Activity opened) throws InterruptedException {
        shadowOf(from).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        Screens.settle();
    }

    static String shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    static String shown(Dialog d) {
        return Screens.texts(d.getWindow().getDecorView());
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

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Turns the date dialog's wheels (year, month and, where shown, day) to the date, as a finger
     * would (each turn tells the wheels' listener), and confirms it.
     */
    static void pick(Dialog d, int... date) throws Exception {
        java.util.List<NumberPicker> wheels = new java.util.ArrayList<>();
        wheels(d.getWindow().getDecorView(), wheels);
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        for (int i = 0; i < date.length; i++) turn.invoke(wheels.get(i), date[i], true);
        click(d.getWindow().getDecorView(), "确定");
        Screens.settle();
    }

    private static void wheels(View v, java.util.List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Types the digits on the app's pay-password keypad inside the view ('<' deletes one). */
    static void keys(View keypad, String digits) throws InterruptedException {
        int[] keys = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};
        for (char c : digits.toCharArray()) keypad.findViewById(c == '<' ? R.id.key_delete : keys[c - '0']).performClick();
        Screens.settle();
    }

    /** The device's photo album (MediaStore's images, which imageselector's album lists) holding a new photo. */
    static File photo(String name) throws Exception {
        File f = file(name);
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", f);
        Album.path = f.getPath();
        Robolectric.setupContentProvider(Album.class, "media");
        return f;
    }

    /** A file of the app's own storage with a few bytes in it. */
    static File file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        return f;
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
