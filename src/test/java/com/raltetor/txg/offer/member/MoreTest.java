/*
 * Drives the more page, feedback, help centre and the tools-menu test page with Robolectric
 * against StubServer. serve() and logIn() run before each test, so every screen starts with a
 * signed-in member. next() waits until a source activity has queued a start, checks the target
 * class and returns that intent, which the test then uses to build the following screen. Each test
 * checks its outcome in three places: the latest toast, the rows StubServer recorded, and the
 * window text gathered by shown().
 */
package com.raltetor.txg.offer.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.BaseTestActivity;
import com.raltetor.txg.offer.BuildConfig;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.membercenter.FeedBackActivity;
import com.raltetor.txg.offer.membercenter.HelpCenterActivity;
import com.raltetor.txg.offer.membercenter.MoreActivity;
import com.raltetor.txg.offer.membercenter.RegisterActivity;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Feedback, the help centre, the more page and logging out; the test page. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * Runs before each test; the UserId check on the feedback row and the logged-out checks both
     * rely on the member that logIn() signs in here.
     */
    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /**
     * Peeking while waiting leaves the queue untouched, so the intent is still there to take.
     * getNextStartedActivity then removes it, and the class-name check fails the test on a wrong
     * target.
     */
    private static Intent next(Activity from, Class<?> type) throws InterruptedException {
        assertTrue(Screens.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * setText fires the field's TextWatchers as typing would, which is what updates the feedback
     * character counter.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Gathers text from the whole decor view, so a label drawn anywhere in the window satisfies a
     * contains check.
     */
    private static String shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    @Test
    public void theMorePageSendsFeedbackAndLogsOut() throws Exception {
        // setup() takes the activity through create, start and resume, so the version label is
        // already filled when it is read.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The label must be the build's VERSION_NAME with a leading "V".
        assertTrue(shown(more).contains("V" + BuildConfig.VERSION_NAME));
        more.findViewById(R.id.rl_feed_back).performClick();
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class, next(more, FeedBackActivity.class)).setup().get();
        // The typed text is 10 characters long, so the counter must read 10/500.
        type(f, R.id.edt_feed_back, "希望配件能按机型筛选");
        assertTrue(shown(f).contains("10/500"));
        type(f, R.id.edt_phone_num, "13700000001");
        f.findViewById(R.id.btn_commit).performClick();
        // Submitting is asynchronous: the test waits for the screen to finish before reading the
        // toast and the stored row.
        assertTrue(Screens.idleUntil(f::isFinishing));
        assertEquals("您的反馈信息已经提交", ShadowToast.getTextOfLatestToast());
        // The submission is expected as the first row of the suggestions table.
        JsonObject s = StubServer.table("suggestions").get(0).getAsJsonObject();
        assertEquals("希望配件能按机型筛选", s.get("Content").getAsString());
        assertEquals("u-0001", s.get("UserId").getAsString());
        assertEquals("13700000001", s.get("ContactWay").getAsString());

        // The main screen is built while the more page is still held, so both exist when the
        // logout happens.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = main.get();
        // Opens the member part of the main screen, where a signed-in member's masked number
        // appears. settle() lets its loading end before logging out.
        m.findViewById(R.id.rl_brand).performClick();
        Screens.settle();
        more.findViewById(R.id.btn_logout).performClick();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(more.isFinishing());
        // Logout leaves the token as an empty string rather than removing it.
        assertEquals("", SharedPreferenceUtils.getInstance(more).getUserToken());
        // Pausing and resuming the main screen reads its state again after the logout, as happens
        // when a user returns to it.
        main.pause().resume();
        Screens.settle();
        // Logged-out layout: the login prompt is shown, the cart count is gone, and the masked
        // number (13800000000 kept as its first three and last four digits, 138****0000) is no
        // longer shown.
        assertEquals(View.VISIBLE, m.findViewById(R.id.rl_login_before).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.tv_shopcart_num).getVisibility());
        assertFalse(shown(m).contains("138****0000"));
    }

    @Test
    public void feedbackNeedsContentAndARightPhoneNumber() throws Exception {
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Empty content is refused with a toast before anything is sent.
        f.findViewById(R.id.btn_commit).performClick();
        assertEquals("意见反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        type(f, R.id.edt_feed_back, "发货太慢");
        // A five-digit number is refused as a mobile number even though the content is now filled.
        type(f, R.id.edt_phone_num, "12345");
        f.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        // settle() gives any request the chance to reach the server, so the zero count below
        // proves both refusals stayed on the client.
        Screens.settle();
        assertEquals(0, StubServer.table("suggestions").size());
        assertFalse(f.isFinishing());
    }

    @Test
    public void theHelpCentreLoadsItsPageDialsItsNumbersAndNeedsQqForChats() throws Exception {
        HelpCenterActivity h = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        WebView web = h.findViewById(R.id.web_content);
        assertEquals("https://m.store.example/help", shadowOf(web).getLastLoadedUrl());
        // Calls the WebViewClient as the WebView would for a tel: link. Returning true keeps the
        // page and starts a dial intent instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234"));
        Intent dial = shadowOf(h).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        // The chat link is also taken (true), but the toast asks the user to install QQ first and
        // no screen is started.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mqqwpa://im/chat?chat_type=wpa&uin=800001&version=1"));
        assertEquals("请先安装qq应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(h).getNextStartedActivity());
    }

    @Test
    public void theTestPageFromTheToolsMenuOpensTheTypedAddress() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the tools menu; settle() lets its content be added to the fragment container.
        m.findViewById(R.id.center).performClick();
        Screens.settle();
        // Drains every start the main screen queued by itself, so next() below sees only the test
        // page opened by the grid click.
        while (shadowOf(m).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        AdapterView<?> grid = grid(m.findViewById(R.id.fragment_content), "测试页");
        // A fresh view is built for each position (null convertView), and each item whose text
        // holds the label is clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (Screens.texts(grid.getAdapter().getView(i, null, grid)).contains("测试页")) grid.performItemClick(null, i, i);
        }
        BaseTestActivity t = Robolectric.buildActivity(BaseTestActivity.class, next(m, BaseTestActivity.class)).setup().get();

        // The username field takes an address prefix and the password field a token. Login joins
        // them, so the prefix ending in "token=" plus "test-token-u0001" gives the url extra
        // asserted below.
        type(t, R.id.edt_username, "http://m.shop.example/usercenter/plus/xtbservice?token=");
        type(t, R.id.edt_password, "test-token-u0001");
        t.findViewById(R.id.btn_login).performClick();
        assertEquals("http://m.shop.example/usercenter/plus/xtbservice?token=test-token-u0001",
                next(t, WebViewActivity.class).getStringExtra("url"));
        // next() consumes the register intent, so the checks after it see only later starts.
        t.findViewById(R.id.tv_register).performClick();
        next(t, RegisterActivity.class);

        // The delete icon empties the username field, so the next login is refused with the
        // enter-username toast.
        t.findViewById(R.id.iv_username_delete).performClick();
        assertEquals("", ((EditText) t.findViewById(R.id.edt_username)).getText().toString());
        t.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        // WeChat login here with no identity set ends in the login-failed toast and starts
        // nothing.
        t.findViewById(R.id.ll_wx_login).performClick();
        assertTrue(Screens.idleUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(t).getNextStartedActivity());
    }

    /**
     * Depth-first search that checks a view before its children. It returns the first AdapterView
     * that is not a ListView and whose texts contain text, or null when no branch holds one.
     */
    private static AdapterView<?> grid(View v, String text) {
        if (v instanceof AdapterView && !(v instanceof ListView) && Screens.texts(v).contains(text)) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> a = grid(((ViewGroup) v).getChildAt(i), text);
                if (a != null) return a;
            }
        }
        return null;
    }
}
