/*
 * Tests WeChat sign-in from the login screen, both binding an existing member and registering a
 * new one, plus the pay screen's reaction to a cancelled payment. The WeChat identity reaches the
 * app through the system properties umeng.openid and umeng.name. wechatAccount() sets them, and
 * they are cleared after every test so one test's identity cannot reach the next. Bindings are
 * read back from StubServer's third_accounts table through bound(), tokens from the tokens table,
 * and the client's state from SharedPreferenceUtils.
 */
package com.raltetor.txg.offer.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.membercenter.ThirdBandingActivity;
import com.raltetor.txg.offer.membercenter.ThirdLoginActivity;
import com.raltetor.txg.offer.membercenter.ThirdRegisterActivity;
import com.raltetor.txg.offer.utils.Code;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * WeChat sign-in. The sign-in stand-in answers with the WeChat identity that the test sets
 * (umeng.openid, umeng.name), as cancelled without one; an unbound identity goes on from the login
 * screen to the account screens; wxapi's pay screen takes WeChat's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdAccountTest {

    /**
     * No member is signed in; these tests sign in through WeChat or binding.
     */
    @Before
    public void serve() throws Exception {
        Screens.serve();
    }

    @After
    public void forgetTheIdentity() {
        System.clearProperty("umeng.openid");
        System.clearProperty("umeng.name");
    }

    /** Signs in with a WeChat identity from the login screen: ThirdLoginActivity when it is bound to no one. */
    private static ThirdLoginActivity wechatAccount() throws InterruptedException {
        // The name set here is the one the ThirdLoginActivity greeting must show.
        System.setProperty("umeng.openid", "wx-open-77");
        System.setProperty("umeng.name", "小林");
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        l.findViewById(R.id.ll_wx_login).performClick();
        return next(l, ThirdLoginActivity.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        assertTrue(Screens.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        // For MainActivity only the intent is checked, and null is returned without building the
        // screen; callers ignore the result in that case.
        return type == MainActivity.class ? null : Robolectric.buildActivity(type, i).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Gives "OpenType:UserId" for the row bound to openId, e.g. OpenType 1 and u-0001 give
     * "1:u-0001", or null when nothing is bound.
     */
    private static String bound(String openId) {
        JsonObject t = StubServer.find("third_accounts", "OpenId", openId);
        return t == null ? null : t.get("OpenType").getAsString() + ":" + t.get("UserId").getAsString();
    }

    @Test
    public void anUnboundWechatAccountIsBoundByItsPasswordThenSignsStraightIn() throws Exception {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        l.findViewById(R.id.ll_wx_login).performClick();
        // With no identity set, WeChat sign-in ends in the login-failed toast, starts no screen
        // and sends no request.
        assertTrue(Screens.idleUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(l).getNextStartedActivity());
        assertTrue(StubServer.LOG.isEmpty());

        ThirdLoginActivity t = wechatAccount();
        assertTrue(Screens.texts(t.getWindow().getDecorView()).contains("亲爱的微信用户：小林"));
        t.findViewById(R.id.btn_relation).performClick();
        ThirdBandingActivity b = next(t, ThirdBandingActivity.class);
        type(b, R.id.edt_username, "13800000000");
        type(b, R.id.edt_password, "123456");
        // The picture code comes from the Code singleton. It is upper-cased here but typed as-is
        // in the binding refusal test, and both forms pass the picture check.
        type(b, R.id.edt_code, Code.getInstance().getCode().toUpperCase());
        // Four levels are picked here, down to a street.
        Area.pick(b.findViewById(R.id.ll_area), "广东省", "深圳市", "南山区", "粤海街道");
        b.findViewById(R.id.btn_login).performClick();
        // A successful binding goes straight to the main screen.
        next(b, MainActivity.class);
        assertEquals("1:u-0001", bound("wx-open-77"));
        SharedPreferenceUtils p = SharedPreferenceUtils.getInstance(b);
        assertEquals("u-0001", StubServer.find("tokens", "Token", p.getUserToken()).get("UserId").getAsString());
        assertEquals("13800000000", p.getSettingUserMobile());

        // The token from binding is kept, so the second sign-in can be shown to issue a new one.
        String first = p.getUserToken();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.ll_wx_login).performClick();
        // An identity that is now bound finishes the login screen directly, starting no further
        // screen and storing a new token for u-0001.
        assertTrue(Screens.idleUntil(again::isFinishing));
        assertNull(shadowOf(again).getNextStartedActivity());
        assertNotEquals(first, p.getUserToken());
        assertEquals("u-0001", StubServer.find("tokens", "Token", p.getUserToken()).get("UserId").getAsString());
    }

    @Test
    public void anUnboundWechatAccountRegistersANewMemberByCode() throws Exception {
        ThirdLoginActivity t = wechatAccount();
        t.findViewById(R.id.btn_register).performClick();
        ThirdRegisterActivity r = next(t, ThirdRegisterActivity.class);
        type(r, R.id.edt_phone_number, "13700000005");
        r.findViewById(R.id.tv_get_code).performClick();
        assertTrue(Screens.idleUntil(() -> "验证码已发送请注意查收！".equals(ShadowToast.getTextOfLatestToast())));
        type(r, R.id.edt_identy_code, Area.code("13700000005"));
        type(r, R.id.edt_pwd, "wx2024abc");
        Area.pick(r.findViewById(R.id.ll_area), "广东省", "广州市", "天河区");
        r.findViewById(R.id.btn_next).performClick();
        // The success dialog names the mobile that was bound; the wait lasts until it shows that
        // text.
        assertTrue(Screens.idleUntil(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("13700000005 已经与您的微信号成功关联！")));
        JsonObject u = StubServer.find("users", "Mobile", "13700000005");
        assertEquals("wx2024abc", u.get("Password").getAsString());
        // Region code asserted for the picked district (天河区), with the new member bound to the
        // WeChat identity.
        assertEquals("440106", u.get("Region").getAsString());
        assertEquals("1:" + u.get("Id").getAsString(), bound("wx-open-77"));
        // Dismissing the dialog with its cancel button still leads to the main screen and finishes
        // the register screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        next(r, MainActivity.class);
        assertTrue(r.isFinishing());
    }

    @Test
    public void bindingChecksThePictureCodeAndThePasswordAndRegisteringTheCode() throws Exception {
        ThirdLoginActivity t = wechatAccount();
        t.findViewById(R.id.btn_relation).performClick();
        ThirdBandingActivity b = next(t, ThirdBandingActivity.class);
        type(b, R.id.edt_username, "13800000000");
        type(b, R.id.edt_password, "654321");
        // A code of "!!!!" cannot match the picture code, so it is refused before anything else.
        type(b, R.id.edt_code, "!!!!");
        b.findViewById(R.id.btn_login).performClick();
        assertEquals("请正确输入验证码", ShadowToast.getTextOfLatestToast());
        type(b, R.id.edt_code, Code.getInstance().getCode());
        b.findViewById(R.id.btn_login).performClick();
        // A right picture code with no area picked is refused next; no bind request has been sent
        // so far.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.LOG.stream().noneMatch(r -> r.startsWith("POST /api/v1/third_login/bind_new")));
        Area.pick(b.findViewById(R.id.ll_area), "北京市", "北京市", "朝阳区");
        b.findViewById(R.id.btn_login).performClick();
        // With an area picked, the request goes out and the server refuses the wrong password:
        // nothing is bound and the screen stays open.
        assertTrue(Screens.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(bound("wx-open-77"));
        assertFalse(b.isFinishing());

        // Reuses the intent that opened ThirdLoginActivity, so the register screen gets the same
        // extras.
        ThirdRegisterActivity r = Robolectric.buildActivity(ThirdRegisterActivity.class, t.getIntent()).setup().get();
        type(r, R.id.edt_phone_number, "13700000005");
        r.findViewById(R.id.tv_get_code).performClick();
        // Waits for the code row on the server rather than for a toast.
        assertTrue(Screens.idleUntil(() -> StubServer.find("sms_codes", "Mobile", "13700000005") != null));
        // Appending "9" makes the code wrong, so no member is created.
        type(r, R.id.edt_identy_code, Area.code("13700000005") + "9");
        type(r, R.id.edt_pwd, "wx2024abc");
        Area.pick(r.findViewById(R.id.ll_area), "广东省", "广州市", "荔湾区");
        r.findViewById(R.id.btn_next).performClick();
        assertTrue(Screens.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(StubServer.find("users", "Mobile", "13700000005"));
    }

    @Test
    public void theWechatPayScreenClosesOnACancelledPayment() {
        WXPayEntryActivity p = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertFalse(p.isFinishing());
        // A minimal BaseResp with type 5 and errCode -2, which the pay screen reports as a
        // cancelled payment.
        BaseResp cancelled = new BaseResp() {
            @Override
            public int getType() {
                return 5;
            }
        };
        cancelled.errCode = -2;
        // Calls onResp directly, as the WeChat SDK would deliver its answer; the screen toasts the
        // cancellation and finishes.
        p.onResp(cancelled);
        assertEquals("取消了支付", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
    }
}
