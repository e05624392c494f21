/*
 * Drives the points screens under Robolectric and checks both what each screen shows and what
 * StubServer recorded. The first test signs in from the sign screen, then follows its links to the
 * points detail and the get-more screen. The second signs in from a get-more screen that was
 * stopped meanwhile, and checks that screen once it is restarted and resumed. The third shows that
 * a second sign-in on the same day adds neither a sign row nor points. Server state is read from
 * the user_signs and integral_details tables and from the request LOG.
 */
package com.raltetor.txg.offer.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.integral.IntegralDetailActivity;
import com.raltetor.txg.offer.integral.IntegralGetMoreActivity;
import com.raltetor.txg.offer.integral.SignGetIntegralActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import stubserver.StubServer;

/** The daily sign-in for points, the points detail and the way to get more points. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    /**
     * Runs before each test: Screens serves and logs in before any screen opens, and every test
     * below reads StubServer's tables or LOG afterwards.
     */
    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /** As the member centre opens it, with what its sign check found. */
    private static SignGetIntegralActivity sign(boolean signedToday) throws Exception {
        // signedToday goes into the isSignToday extra; the tests pass false, as when no sign-in
        // was found for today, so the screen starts out offering today's points.
        return Go.open(Go.intent(SignGetIntegralActivity.class).putExtra("isSignToday", signedToday), SignGetIntegralActivity.class);
    }

    @Test
    public void signInGainsPointsShownInTheDetail() throws Exception {
        SignGetIntegralActivity s = sign(false);
        // These three checks fix the unsigned state: the today label, a reward of 10 and a streak
        // of 0.
        assertEquals("今天可领", Go.text(s, R.id.tv_today_can_get));
        assertEquals("10积分", Go.text(s, R.id.tv_integral_num));
        // the last sign-ins (14th, 15th) are not up to yesterday: no streak
        assertEquals("已连续签到0天", Go.text(s, R.id.tv_continue_sign_days));

        s.findViewById(R.id.tv_immediately_sign).performClick();
        Screens.settle();
        // The dialog shown last reports +10. The screen then switches to tomorrow's label, marks
        // the button done and raises the streak from 0 to 1.
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("+10", ((TextView) done.findViewById(R.id.tv_get_integral_num)).getText().toString());
        assertEquals("明天可领", Go.text(s, R.id.tv_today_can_get));
        assertEquals("已签到", Go.text(s, R.id.tv_immediately_sign));
        assertEquals("已连续签到1天", Go.text(s, R.id.tv_continue_sign_days));
        // These are the user's sign rows in stored order; the last must carry today's date in the
        // ISO form LocalDate.toString gives, yyyy-MM-dd.
        List<JsonObject> signs = StubServer.where("user_signs", "UserId", "u-0001");
        assertEquals(LocalDate.now().toString(), signs.get(signs.size() - 1).get("SignDate").getAsString());

        // the detail: 500 + 10 + 10 - 300 + 10, today's sign-in on top
        s.findViewById(R.id.tv_integral_detial).performClick();
        IntegralDetailActivity d = Go.open(Go.next(s), IntegralDetailActivity.class);
        // The balance shown is 230, with one row per change and newest first. Row 0 is today's +10
        // and row 1 is the 300-point exchange.
        assertEquals("230", Go.text(d, R.id.tv_can_use_integral));
        ListView list = d.findViewById(R.id.list_payment_detials);
        assertEquals(5, list.getAdapter().getCount());
        String top = Screens.texts(list.getAdapter().getView(0, null, list));
        // top is passed as the failure message, so a failing check prints the whole row text; each
        // line of it ends in a newline.
        assertTrue(top, top.startsWith("每日签到\n" + LocalDate.now()) && top.endsWith("+10\n"));
        assertTrue(Screens.texts(list.getAdapter().getView(1, null, list)).contains("积分兑换 蓝牙耳机"));
        assertTrue(Screens.texts(list.getAdapter().getView(1, null, list)).endsWith("-300\n"));

        // get more points: signed today, so the sign-in button is off
        d.findViewById(R.id.ll_get_integral).performClick();
        IntegralGetMoreActivity more = Go.open(Go.next(d), IntegralGetMoreActivity.class);
        // After one sign-in today, the get-more screen offers tomorrow's 10 points and disables
        // its sign button.
        assertEquals("已连续签到1天，明日可领取10积分", Go.text(more, R.id.tv_days));
        assertFalse(more.findViewById(R.id.btn_sign).isEnabled());
    }

    @Test
    public void comingBackFromSigningInShowsItDone() throws Exception {
        // The screen is built with a controller so the test can stop it while the sign screen is
        // in front, then restart and resume it as coming back would.
        ActivityController<IntegralGetMoreActivity> c = Robolectric.buildActivity(IntegralGetMoreActivity.class, Go.intent(IntegralGetMoreActivity.class)).setup();
        Screens.settle();
        IntegralGetMoreActivity more = c.get();
        more.findViewById(R.id.btn_sign).performClick();
        // Pausing and stopping after the tap puts this screen in the background before the sign
        // screen it started is opened.
        c.pause().stop();
        SignGetIntegralActivity s = Go.open(Go.next(more), SignGetIntegralActivity.class);
        s.findViewById(R.id.tv_immediately_sign).performClick();
        Screens.settle();
        // back on the screen that opened it
        c.restart().resume();
        // The checks below see the sign-in made on the other screen, so the get-more screen must
        // show state it obtained after coming back, not only at creation.
        Screens.settle();
        assertEquals("已连续签到1天，明日可领取10积分", Go.text(more, R.id.tv_days));
        assertEquals("已签到", Go.text(more, R.id.btn_sign));
        assertFalse(more.findViewById(R.id.btn_sign).isEnabled());
    }

    @Test
    public void aSecondSignInIsRefused() throws Exception {
        IntegralGetMoreActivity more = Go.open(Go.intent(IntegralGetMoreActivity.class), IntegralGetMoreActivity.class);
        // Opened before any sign-in today, the label shows a streak of 0 and today's points.
        assertEquals("已连续签到0天，今日可领取10积分", Go.text(more, R.id.tv_days));
        more.findViewById(R.id.btn_sign).performClick();
        SignGetIntegralActivity s = Go.open(Go.next(more), SignGetIntegralActivity.class);
        s.findViewById(R.id.tv_immediately_sign).performClick();
        Screens.settle();

        // opened again as the home menu opens it (no sign state): the stand-in refuses a second one
        SignGetIntegralActivity again = Go.open(Go.intent(SignGetIntegralActivity.class), SignGetIntegralActivity.class);
        again.findViewById(R.id.tv_immediately_sign).performClick();
        Screens.settle();
        // The refusal reaches the user as a toast.
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        // known to be signed: the tap only says so, no request
        int n = StubServer.LOG.size();
        s.findViewById(R.id.tv_immediately_sign).performClick();
        Screens.settle();
        // The LOG size is unchanged, so the tap on s, which saw its own sign-in succeed, sent no
        // request; a dialog still tells the user.
        assertEquals(n, StubServer.LOG.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("今天已经签到过了"));
        // Exactly one user_signs row carries today's date, so neither the refused tap nor the
        // local one stored another.
        assertEquals(1, StubServer.where("user_signs", "UserId", "u-0001").stream().filter(x -> x.get("SignDate").getAsString().equals(LocalDate.now().toString())).count());
        // This sums the user's integral_details, adding HappenNum when HappenStatus is 0 and
        // subtracting it otherwise. The result is 230, as after a single sign-in; a second +10
        // would give 240.
        assertEquals(230, StubServer.where("integral_details", "UserId", "u-0001").stream().mapToInt(x -> (x.get("HappenStatus").getAsInt() == 0 ? 1 : -1) * x.get("HappenNum").getAsInt()).sum());
    }
}
