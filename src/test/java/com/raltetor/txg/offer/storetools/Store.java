package com.raltetor.txg.offer.storetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.mytools.mystore.HomeStoreActivity;

import java.util.IdentityHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reaching my store's screens as the app does (the store hub's tiles) and working them. */
final class Store {
    private static final Map<Activity, ActivityController<?>> OPENED = new IdentityHashMap<>();

    private Store() {
    }

    /** Logged in as u-0001, the store hub as the store's web index (the tools menu's 我的门店) opens it: no extras. */
    static HomeStoreActivity home() {
        Screens.logIn();
        return Robolectric.buildActivity(HomeStoreActivity.class).setup().get();
    }

    /** Logged in, what the tools tab's menu entry that shows the text opens. */
    static Intent tool(String text) throws InterruptedException {
        Screens.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        main.findViewById(R.id.center).performClick();
        Screens.settle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        tap(main.getWindow().getDecorView(), text);
        return next(main);
    }

    /** The screen that the hub's tile opens, opened. */
    static <T extends Activity> T tile(int id, Class<T> type) throws Exception {
        return via(home(), id, type);
    }

    /** What the activity opens on a click of the view: the next screen, opened. */
    static <T extends Activity> T via(Activity from, int id, Class<T> type) throws Exception {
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

    /** Opens the screen the intent names as Android would (extras through a parcel) and waits for its replies. */
    static <T extends Activity> T open(Intent i, Class<T> type) throws Exception {
        assertEquals(type.getName(), i.getComponent().getClassName());
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        ActivityController<T> c = Robolectric.buildActivity(type, copy).setup();
        OPENED.put(c.get(), c);
        Screens.settle();
        return c.get();
    }

    /** The user comes back to a screen opened by open(): it pauses and resumes, and waits for its replies. */
    static void resume(Activity a) throws InterruptedException {
        OPENED.get(a).pause().resume();
        Screens.settle();
    }

    /** Hands the result that the opened screen finished with back to the screen that asked for it. */
    static void back(Activity from, Intent request, Activity opened) throws InterruptedException {
        shadowOf(from).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        Screens.settle();
    }

    /** Taps the row that a list or grid (inside the view) shows with the text. */
    static void tap(View v, String text) {
        View r = row(v, text);
        assertTrue(text + " not listed", r != null);
        AdapterView<?> list = (AdapterView<?>) r.getParent();
        int i = list.indexOfChild(r);
        list.performItemClick(r, list.getFirstVisiblePosition() + i, list.getAdapter().getItemId(i));
    }

    /** The row that a list (inside the view, laid out) shows with the text. */
    static View row(View v, String text) {
        layout(v);
        return found(v, text);
    }

    private static View found(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof AdapterView) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = ((ViewGroup) v).getChildAt(i);
                View inner = found(r, text);
                if (inner != null && inner != r) return inner;
                if (Screens.texts(r).contains(text)) return r;
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = found(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static void layout(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /**
     * The texts of the rows that the lists inside the view show, row after row, once the screen is
     * laid out (720 x 1280).
     */
    static String rows(View v) {
        layout(v);
        return listed(v);
    }

    private static String listed(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof AdapterView) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(Screens.texts(((ViewGroup) v).getChildAt(i)));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(listed(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static String rows(Activity a) {
        return rows(a.getWindow().getDecorView());
    }

    static String shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static View dialogView() {
        return dialog().getWindow().getDecorView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    static void type(Activity a, int id, String s) {
        type(a.getWindow().getDecorView(), id, s);
    }

    /** Clicks the view showing exactly this text (or its closest clickable parent) and waits. */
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

    /** Clicks the view of the root by id and waits for the replies. */
    static void click(View root, int id) throws InterruptedException {
        root.findViewById(id).performClick();
        Screens.settle();
    }

    static void click(Activity a, int id) throws InterruptedException {
        click(a.getWindow().getDecorView(), id);
    }

    /** The pay-password keypad of the popup window shown last: types the digits ('<' deletes one). */
    static void keys(String digits) throws InterruptedException {
        View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] keys = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};
        for (char c : digits.toCharArray()) keypad.findViewById(c == '<' ? R.id.key_delete : keys[c - '0']).performClick();
        Screens.settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
