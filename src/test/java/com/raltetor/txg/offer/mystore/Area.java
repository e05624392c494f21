/*
 * Works the area picker dialog one level at a time, the way a user taps it. `pick` opens the
 * dialog through the given view and finds its first `ListView`. For each name it waits until that
 * name appears among the adapter's items, then item-clicks it. The same `ListView` is reused for
 * every level. Finally it waits for the dialog to close.
 */
package com.raltetor.txg.offer.mystore;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raltetor.txg.offer.Screens;

import org.robolectric.shadows.ShadowDialog;

/** The area picker (citys/AddressSelector in its BottomDialog) as a user works it. */
final class Area {
    private Area() {
    }

    /** Opens the picker by the view's click and picks the names level by level until it closes. */
    static void pick(View opener, String... names) throws InterruptedException {
        opener.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = list(d.getWindow().getDecorView());
        for (String n : names) {
            assertTrue(n, Screens.idleUntil(() -> indexOf(list, n) >= 0));
            int i = indexOf(list, n);
            // The row view built by the adapter is passed as the clicked view, together with its
            // position as both position and id.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        // This fails if the names given end before the picker's last level, because the dialog
        // then stays open.
        assertTrue(Screens.idleUntil(() -> !d.isShowing()));
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with `equals`, so the adapter's items must be the name strings
            // themselves.
            if (name.equals(list.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    private static ListView list(View v) {
        // Returns the first `ListView` found depth-first, even an empty one, because the items
        // load later.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
