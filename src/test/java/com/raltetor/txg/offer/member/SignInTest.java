/*
 * Signs members in through LoginActivity and checks what SharedPreferenceUtils and StubServer
 * keep, then what the member centre on MainActivity shows. login() fills both fields and clicks,
 * then returns at once, so tests that depend on the server's answer wait with Screens.idleUntil.
 * Member u-0001 (13800000000) gets a token. Member u-0002 (13900000000) is signed in with an empty
 * token; its centre skips the order-count request and sends the address entry to the review
 * screen. The refusal test counts logged login requests to show which refusals stay on the client.
 */
package com.raltetor.txg.offer.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.membercenter.certified.RealNameExamineActivity;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Logging in on LoginActivity, then the member centre shows the user; a member whose
 * certification is under review gets no token and meets the review screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * No one is signed in beforehand; each test signs in itself.
     */
    @Before
    public void serve() throws Exception {
        Screens.serve();
    }

    /**
     * Returns right after the click, before any server answer, so callers decide whether to wait.
     */
    private static LoginActivity login(String name, String pwd) {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) l.findViewById(R.id.edt_username)).setText(name);
        ((EditText) l.findViewById(R.id.edt_password)).setText(pwd);
        l.findViewById(R.id.btn_login).performClick();
        return l;
    }

    @Test
    public void loginStoresTheTokenAndTheMemberCentreShowsTheUser() throws Exception {
        LoginActivity l = login("13800000000", "123456");
        assertTrue(Screens.idleUntil(l::isFinishing));
        SharedPreferenceUtils p = SharedPreferenceUtils.getInstance(l);
        String token = p.getUserToken();
        // The stored token must be a key in the tokens table that points to u-0001.
        assertEquals("u-0001", StubServer.find("tokens", "Token", token).get("UserId").getAsString());
        assertEquals("u-0001", p.getSettingUserID());
        assertEquals("13800000000", p.getLastLoginName());
        // Checks every value in the settings file, not just one key.
        assertFalse(l.getSharedPreferences("txg_offer_settings", 0).getAll().containsValue("123456"));   // no password kept

        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the member centre, and settle() lets it load before its text is read.
        m.findViewById(R.id.rl_brand).performClick();
        Screens.settle();
        assertTrue(Screens.texts(m.getWindow().getDecorView()).contains("138****0000"));
        // With a token, the centre asks the server for the order count.
        assertTrue(StubServer.LOG.contains("GET /api/v1/orders/order_count"));
    }

    @Test
    public void aMemberUnderReviewIsSignedInWithoutATokenAndMeetsTheReview() throws Exception {
        LoginActivity l = login("13900000000", "123456");
        assertTrue(Screens.idleUntil(l::isFinishing));
        // The member under review gets an empty token, but its user id is still saved, and the
        // server holds no token row for it.
        assertEquals("", SharedPreferenceUtils.getInstance(l).getUserToken());
        assertEquals("u-0002", SharedPreferenceUtils.getInstance(l).getSettingUserID());
        assertNull(StubServer.find("tokens", "UserId", "u-0002"));

        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.rl_brand).performClick();
        Screens.settle();
        String centre = Screens.texts(m.getWindow().getDecorView());
        // Passing centre as the message shows the screen text when the assertion fails.
        assertTrue(centre, centre.contains("139****0000") && centre.contains("去签到"));
        // Without a token, no order-count request is made.
        assertFalse(StubServer.LOG.contains("GET /api/v1/orders/order_count"));
        // Drains the starts the main screen queued by itself, so the wait below sees only the one
        // from the address click.
        while (shadowOf(m).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        // For this member, the address entry opens the review screen instead.
        m.findViewById(R.id.rl_my_address).performClick();
        assertTrue(Screens.idleUntil(() -> shadowOf(m).peekNextStartedActivity() != null));
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(RealNameExamineActivity.class.getName(), i.getComponent().getClassName());
        RealNameExamineActivity e = Robolectric.buildActivity(RealNameExamineActivity.class, i).setup().get();
        assertTrue(Screens.texts(e.getWindow().getDecorView()).contains("您的门店正在审核中"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldsAreRefused() throws Exception {
        LoginActivity l = login("13800000000", "654321");
        assertTrue(Screens.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused login empties the password field but keeps the username.
        assertEquals("", ((EditText) l.findViewById(R.id.edt_password)).getText().toString());
        assertEquals("", SharedPreferenceUtils.getInstance(l).getUserToken());
        assertFalse(l.isFinishing());

        // An empty field is refused at once by toast, so no wait is needed.
        login("", "123456");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        login("13800000000", "");
        assertEquals("请输入用户密码", ShadowToast.getTextOfLatestToast());
        // Exactly one login POST: only the wrong-password attempt reached the server, and both
        // empty-field refusals stayed on the client.
        assertEquals(1, StubServer.LOG.stream().filter(r -> r.startsWith("POST /api/v2/accesstoken/login")).count());
    }
}
