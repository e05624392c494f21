package com.raltetor.txg.offer.points;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.raltetor.txg.offer.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Following the screens of points, gifts and shipping lists as the app opens them. */
final class Go {
    private Go() {
    }

    static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Opens the screen of the intent and waits until it has made its requests. */
    static <T extends Activity> T open(Intent i, Class<T> type) throws Exception {
        if (!i.getComponent().getClassName().equals(type.getName())) throw new AssertionError("opened " + i.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, i).setup().get();
        Screens.settle();
        return a;
    }

    /** The intent of the screen that the activity opened last. */
    static Intent next(Activity a) throws InterruptedException {
        Screens.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) throw new AssertionError(a.getClass().getSimpleName() + " opened nothing");
        return i;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
