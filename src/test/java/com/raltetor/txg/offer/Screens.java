package com.raltetor.txg.offer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests and the start share: the back-end stand-in, waiting for replies, reading a screen. */
public final class Screens {
    private Screens() {
    }

    /**
     * Starts the back-end stand-in (once per JVM) and seeds its store afresh. As Android would, it
     * also creates the content provider that the manifest declares for Picasso (Robolectric leaves
     * providers to the test), which hands Picasso.get() its context.
     */
    public static void serve() throws Exception {
        StubServer.start();
        StubServer.seed();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.raltetor.txg.offer.com.squareup.picasso");
    }

    /**
     * Logs the stand-in's user u-0001 in as LoginActivity leaves it: the seeded token, the mobile,
     * the user id and the user's data in the app's preferences.
     */
    public static void logIn() {
        SharedPreferenceUtils p = SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
        JsonObject user = StubServer.find("users", "Id", "u-0001");
        p.setUserToken("test-token-u0001");
        p.setSettingUserMobile(user.get("Mobile").getAsString());
        p.setSettingUserID(user.get("UserId").getAsString());
        p.setSettingLoginName(user.get("LoginName").getAsString());
        p.setAuthStatus(user.get("IsAuth").getAsBoolean());
        p.setUserData(user.toString());
    }

    /** Runs the main looper until the condition holds (the HTTP replies arrive on other threads). */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < deadline);
        return false;
    }

    /** Runs the main looper until the app has made no request to the stand-in for a while. */
    public static void settle() throws InterruptedException {
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (StubServer.LOG.size() != seen) {
                seen = StubServer.LOG.size();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 700) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Every visible text on the view and its children, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) sb.append(t.toString().trim()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /** Prints the screen's text and saves its picture as target/screens/NAME.png. */
    public static void show(String name, Activity a) throws Exception {
        View decor = a.getWindow().getDecorView();
        System.out.println("==== " + name + " (" + a.getClass().getSimpleName() + ") ====");
        System.out.print(texts(decor));
        int w = 720, h = 1280;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
