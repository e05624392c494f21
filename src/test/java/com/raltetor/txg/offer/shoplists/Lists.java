package com.raltetor.txg.offer.shoplists;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.txg.offer.Screens;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** What this area's tests share: reading and tapping list rows, popups, the requests made. */
final class Lists {
    private Lists() {
    }

    /** The text of every row of a list, one row a line. */
    static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            if (row != null) sb.append(Screens.texts(row).replace('\n', ' ').trim()).append('\n');
        }
        return sb.toString();
    }

    /** Taps the first row showing the text as one of its lines, as a finger would, and waits for the replies. */
    static void tap(AdapterView<?> list, String text) throws InterruptedException {
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            if (row != null && ("\n" + Screens.texts(row)).contains("\n" + text + "\n")) {
                list.performItemClick(row, i, a.getItemId(i));
                Screens.settle();
                return;
            }
        }
        throw new AssertionError(text + " not in\n" + rows(list));
    }

    /** The text of a row of a recycler list, as it shows. */
    static String row(RecyclerView rv, int i) {
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
        rv.getAdapter().bindViewHolder(h, i);
        return Screens.texts(h.itemView);
    }

    /** The first line (the title) of every row of a product list, in order; the footer left out. */
    static String titles(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount() - 1; i++) sb.append(row(rv, i).split("\n")[0]).append('\n');
        return sb.toString();
    }

    /** Waits until a product list shows its first page (or that there is none), then for the rest. */
    static void shown(RecyclerView list, View none) throws InterruptedException {
        if (!Screens.idleUntil(() -> list.getAdapter().getItemCount() > 1 || none.getVisibility() == View.VISIBLE)) throw new AssertionError("no list");
        Screens.settle();
    }

    /** The content of the popup shown last. */
    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null ? null : p.getContentView();
    }

    /** The last request to the stand-in whose path holds the text. */
    static String request(String part) {
        for (int i = StubServer.LOG.size() - 1; i >= 0; i--) {
            if (StubServer.LOG.get(i).contains(part)) return StubServer.LOG.get(i);
        }
        return null;
    }

    /** The screen the activity opened next. */
    static Intent next(Activity a) throws InterruptedException {
        Screens.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }
}
