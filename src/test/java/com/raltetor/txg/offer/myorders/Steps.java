package com.raltetor.txg.offer.myorders;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Walking the app's screens as a user does: the member centre's entries, list rows, dialogs. */
final class Steps {
    private Steps() {
    }

    /** The main screen on the member centre tab, its start permissions granted. */
    static MainActivity centre() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        main.findViewById(R.id.rl_brand).performClick();
        Screens.settle();
        return main;
    }

    /** Taps the view and opens the screen it starts. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> type) throws Exception {
        from.findViewById(id).performClick();
        return open(next(from), type);
    }

    /** Waits for the activity to start another one and returns the intent it built. */
    static Intent next(Activity a) throws InterruptedException {
        Screens.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null || i.getComponent() == null) throw new AssertionError(a.getClass().getSimpleName() + " opened " + i);
        return i;
    }

    static <T extends Activity> T open(Intent i, Class<T> type) throws Exception {
        return controller(i, type).get();
    }

    /** Opens the screen the intent names as Android would (extras through a parcel) and waits for its replies. */
    static <T extends Activity> ActivityController<T> controller(Intent i, Class<T> type) throws Exception {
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

    /** The root view of the tab page now shown (IndicatorFragmentActivity's pager). */
    static View page(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.getUserVisibleHint() && f.getView() != null) return f.getView();
        throw new AssertionError("no page shown");
    }

    /** The first list under the view that has rows. */
    static ListView list(View v) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The texts of every row of the list, one row a line group. */
    static String rows(ListView l) {
        if (l == null) return "";
        StringBuilder sb = new StringBuilder();
        ListAdapter ad = l.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) sb.append(Screens.texts(laid(ad.getView(i, null, l)))).append("----\n");
        return sb.toString();
    }

    /** Lays the row out as the list would (its inner lists make their rows then). */
    static View laid(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return v;
    }

    /** A row of the list (made by its adapter, its buttons bound) that shows the text. */
    static View row(ListView l, String text) {
        ListAdapter ad = l.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            View v = laid(ad.getView(i, null, l));
            if (Screens.texts(v).contains(text)) return v;
        }
        throw new AssertionError(text + " not in\n" + rows(l));
    }

    /** Taps the row of the list that shows the text (as the list's item click). */
    static void pick(AdapterView<?> l, String text) {
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (Screens.texts(l.getAdapter().getView(i, null, l)).contains(text)) {
                l.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** The app's list dialog (views/ListviewDialog) now showing: its rows. */
    static ListView dialogList() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
    }

    /** Confirms the dialog now showing (its positive button). */
    static void confirm() throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        Screens.settle();
    }

    /** Taps the view in the tree that shows exactly the text. */
    static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    static void toast(String expected) throws InterruptedException {
        Screens.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("toast " + ShadowToast.getTextOfLatestToast(), expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}
