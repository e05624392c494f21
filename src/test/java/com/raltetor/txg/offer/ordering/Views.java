package com.raltetor.txg.offer.ordering;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Finding the views of list rows by the text they show, and following the screens the app opens. */
final class Views {
    private Views() {
    }

    /** The main screen on one of its tabs, its start permissions granted (it asks for them otherwise). */
    static MainActivity tab(int id) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        main.findViewById(id).performClick();
        Screens.settle();
        return main;
    }

    /** Taps the home menu's entry that shows the text (the stand-in's menu names the screen) and returns the intent. */
    static Intent menu(MainActivity main, String entry) throws InterruptedException {
        AdapterView<?> grid = main.findViewById(R.id.home_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (Screens.texts(grid.getAdapter().getView(i, null, grid)).contains(entry)) {
                grid.performItemClick(null, i, i);
                return next(main);
            }
        }
        throw new AssertionError(entry + " not in the menu");
    }

    /** The view with this id in the row (the closest ancestor) that shows the text. */
    static View in(View root, int id, String rowText) {
        View best = null;
        int bestUp = Integer.MAX_VALUE;
        for (View v : all(root, id)) {
            View p = v;
            for (int up = 0; p != null && up < bestUp; up++) {
                if (Screens.texts(p).contains(rowText)) {
                    best = v;
                    bestUp = up;
                    break;
                }
                p = p.getParent() instanceof View ? (View) p.getParent() : null;
            }
        }
        if (best == null) throw new AssertionError(rowText + " not shown");
        return best;
    }

    static List<View> all(View v, int id) {
        List<View> out = new ArrayList<>();
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    /** The texts of every row of the shown list with this id (a list lays out only the rows that fit). */
    static String listed(Activity a, int id) {
        AdapterView<?> list = (AdapterView<?>) all(a.getWindow().getDecorView(), id).get(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(Screens.texts(list.getAdapter().getView(i, null, list)));
        return sb.toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    /** The app's own dialog (views/CustomDialog) now showing: its message. */
    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    /** Waits for the activity to start another one and returns the intent it built. */
    static Intent next(Activity a) throws InterruptedException {
        Screens.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null || i.getComponent() == null) throw new AssertionError(a.getClass().getSimpleName() + " opened " + i);
        return i;
    }

    /** The intent as another activity gets it on a device: through a parcel (extras copied, not shared). */
    static Intent parceled(Intent i) {
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Opens the screen the intent names, as Android would, and waits for its replies. */
    static <T extends Activity> T open(Intent i, Class<T> type) throws Exception {
        if (!i.getComponent().getClassName().equals(type.getName())) throw new AssertionError("opened " + i.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, parceled(i)).setup().get();
        Screens.settle();
        return a;
    }
}
