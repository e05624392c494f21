package com.raltetor.txg.offer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.membercenter.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start (README): runs it in its host, Robolectric, against the back-end stand-in, as
 * Android would: the splash screen, its privacy dialog, the main screen and its five tabs, a login,
 * and the tabs again with the user's data. Prints what each screen shows and saves its picture under
 * target/screens/. Run by `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final int[] TABS = {R.id.rl_home, R.id.rl_wantbuy, R.id.rl_offer, R.id.rl_brand, R.id.center};
    private static final String[] TAB_NAMES = {"home", "classify", "cart", "member-centre", "tools"};

    @Test
    public void start() throws Exception {
        Screens.serve();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Screens.show("01-welcome", welcome);
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("==== privacy dialog ====\n" + Screens.texts(privacy.getWindow().getDecorView()));
        privacy.findViewById(R.id.btn_enter).performClick();
        MainActivity main = next(welcome, MainActivity.class);
        tabs(main, "02");

        // the member centre asks for a login: log in as the stand-in's user
        main.findViewById(R.id.rl_brand).performClick();
        Intent login = new Intent(main, LoginActivity.class);
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) l.findViewById(R.id.edt_username)).setText("13800000000");
        ((EditText) l.findViewById(R.id.edt_password)).setText("123456");
        Screens.show("03-login", l);
        l.findViewById(R.id.btn_login).performClick();
        Screens.idleUntil(l::isFinishing);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabs(main, "04");
    }

    private static void tabs(MainActivity main, String prefix) throws Exception {
        for (int i = 0; i < TABS.length; i++) {
            main.findViewById(TABS[i]).performClick();
            Screens.settle();
            Screens.show(prefix + "-" + TAB_NAMES[i], main);
        }
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Screens.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !i.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + i);
        }
        return Robolectric.buildActivity(type, i).setup().get();
    }
}
