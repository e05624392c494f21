/*
 * Walks the registration and forgotten-password flows from the login screen's links, checking what
 * the screens show or toast and what StubServer stored. fromLogin opens a fresh LoginActivity,
 * clicks a link and builds the target from the started intent without waiting. next instead waits
 * for a start queued after a server answer. Area.code gives the verification code for a number,
 * which the test types back, and Area.pick chooses a region through the area view. The refusal
 * tests correct one field at a time, so the order of the toasts shows the order in which each
 * screen checks its input.
 */
package com.raltetor.txg.offer.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.membercenter.AgreementActivity;
import com.raltetor.txg.offer.membercenter.ForgetPasswordActivity;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.membercenter.RegisterActivity;
import com.raltetor.txg.offer.membercenter.RegisterSuccessUnauthorizedActivity;
import com.raltetor.txg.offer.membercenter.RegisterSuccessfulActivity;
import com.raltetor.txg.offer.membercenter.ResetPasswordActivity;
import com.raltetor.txg.offer.membercenter.certified.RealNameCertificationActivity;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.StubServer;

/** Registration with its agreement and success screens; forgotten password and reset. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Only serve(): registration and reset start signed out, and the certified part of the first
     * test signs in by itself.
     */
    @Before
    public void serve() throws Exception {
        Screens.serve();
    }

    /** The screen that the login screen's link opens, with the intent it builds. */
    private static <T extends Activity> T fromLogin(int link, Class<T> type) {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        l.findViewById(link).performClick();
        // No wait is needed here, because the link's start is already queued when performClick
        // returns.
        Intent i = shadowOf(l).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /**
     * Same check as fromLogin, but it waits first, since these starts follow a server answer.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        assertTrue(Screens.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    /**
     * True once the latest toast equals text exactly; it waits because these toasts follow a
     * server answer.
     */
    private static boolean toast(String text) throws InterruptedException {
        return Screens.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registrationWithCodeAndAreaLogsTheNewMemberInAndShowsThePresents() throws Exception {
        RegisterActivity r = fromLogin(R.id.tv_register, RegisterActivity.class);
        r.findViewById(R.id.tv_read_agreement).performClick();
        AgreementActivity agreement = next(r, AgreementActivity.class);
        assertTrue(shown(agreement).contains("365通讯港用户协议"));

        type(r, R.id.edt_phone_number, "13700000009");
        r.findViewById(R.id.tv_get_code).performClick();
        assertTrue(toast("验证码已发送请注意查收！"));
        // The code Area gives for this number is the one the register screen must accept.
        type(r, R.id.edt_identy_code, Area.code("13700000009"));
        type(r, R.id.edt_pwd, "abc123");
        type(r, R.id.edt_invite_code, "TXG8801");
        // Picks province, city and district. The label joins them with "-", so these three names
        // give 广东省-深圳市-福田区.
        Area.pick(r.findViewById(R.id.ll_area), "广东省", "深圳市", "福田区");
        assertEquals("广东省-深圳市-福田区", ((TextView) r.findViewById(R.id.tv_get_area)).getText().toString());
        r.findViewById(R.id.btn_next).performClick();
        RegisterSuccessUnauthorizedActivity done = next(r, RegisterSuccessUnauthorizedActivity.class);

        // The stored record keeps the password as typed, the region code asserted for the picked
        // district (440304) and the invite code.
        JsonObject u = StubServer.find("users", "Mobile", "13700000009");
        assertEquals("abc123", u.get("Password").getAsString());
        assertEquals("440304", u.get("Region").getAsString());
        assertEquals("TXG8801", u.get("InvitedBy").getAsString());
        SharedPreferenceUtils p = SharedPreferenceUtils.getInstance(r);
        // The new member's Id is saved as the user id, but the token stays empty: an uncertified
        // registration is not signed in with a token.
        assertEquals(u.get("Id").getAsString(), p.getSettingUserID());
        assertEquals("", p.getUserToken());

        // settle() lets the success screen load its presents before its text is read.
        Screens.settle();
        assertTrue(shown(done).contains("新人诚信通卡"));
        assertTrue(shown(done).contains("待生效"));
        assertTrue(shown(done).contains("注册礼包在门店认证通过后生效"));
        // The certify button sets result code 666 and opens RealNameCertificationActivity. Passing
        // true as the default to getBooleanExtra makes the check fail when the isAuth extra is
        // missing.
        done.findViewById(R.id.tv_certified).performClick();
        assertEquals(666, shadowOf(done).getResultCode());
        Intent certify = shadowOf(done).getNextStartedActivity();
        assertEquals(RealNameCertificationActivity.class.getName(), certify.getComponent().getClassName());
        assertFalse(certify.getBooleanExtra("isAuth", true));

        // a certified member's registration (with a token) shows the same presents, valid from today
        Screens.logIn();
        RegisterSuccessfulActivity certified = Robolectric.buildActivity(RegisterSuccessfulActivity.class,
                new Intent(r, RegisterSuccessfulActivity.class)).setup().get();
        Screens.settle();
        assertTrue(shown(certified).contains("已放入您的账号138****0000"));
        // LocalDate.toString gives the ISO year-month-day form, so the screen must print today
        // plus 30 days in exactly that form.
        assertTrue(shown(certified).contains("有效期至" + LocalDate.now().plusDays(30)));
    }

    @Test
    public void registrationRefusesAKnownMobileAWrongCodeAWeakPasswordAndNoArea() throws Exception {
        RegisterActivity r = fromLogin(R.id.tv_register, RegisterActivity.class);
        type(r, R.id.edt_phone_number, "13800000000");
        r.findViewById(R.id.tv_get_code).performClick();
        // A code request for an already-registered mobile opens a dialog offering to log in
        // instead. The wait lasts until that dialog is showing with its text.
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该手机号已注册，是否直接登录？")));
        // No sms_codes row: no code is issued for a known mobile.
        assertNull(StubServer.find("sms_codes", "Mobile", "13800000000"));

        RegisterActivity r2 = fromLogin(R.id.tv_register, RegisterActivity.class);
        type(r2, R.id.edt_phone_number, "13700000008");
        r2.findViewById(R.id.tv_get_code).performClick();
        assertTrue(toast("验证码已发送请注意查收！"));
        // Appending a digit makes the code wrong, which only the server can detect, so this
        // refusal comes last.
        type(r2, R.id.edt_identy_code, Area.code("13700000008") + "1");
        // 123456 is digits only and fails the letters-and-digits password rule before any request.
        type(r2, R.id.edt_pwd, "123456");
        r2.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入6-20位字母数字组合的密码", ShadowToast.getTextOfLatestToast());
        type(r2, R.id.edt_pwd, "abc123");
        // With a valid password, the missing area is the next thing refused, still on the client.
        r2.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        Area.pick(r2.findViewById(R.id.ll_area), "北京市", "北京市", "朝阳区");
        r2.findViewById(R.id.btn_next).performClick();
        // Only once an area is picked does the request go out, and the server refuses the code.
        assertTrue(toast("验证码错误"));
        assertNull(StubServer.find("users", "Mobile", "13700000008"));
        // The button still reads the register label after the refusal.
        assertEquals("注册", ((TextView) r2.findViewById(R.id.btn_next)).getText().toString());
    }

    @Test
    public void aForgottenPasswordIsResetByCodeAndTheNewOneLogsIn() throws Exception {
        ForgetPasswordActivity f = fromLogin(R.id.tv_forget_password, ForgetPasswordActivity.class);
        type(f, R.id.edt_username, "13800000000");
        f.findViewById(R.id.tv_get_code).performClick();
        // This toast has no trailing "！" unlike the register screen's, and toast() compares the
        // whole text.
        assertTrue(toast("验证码已发送请注意查收"));
        type(f, R.id.edt_code, Area.code("13800000000"));
        f.findViewById(R.id.btn_next).performClick();
        // An accepted code moves on to the reset screen.
        ResetPasswordActivity reset = next(f, ResetPasswordActivity.class);
        type(reset, R.id.edt_new_pwd, "Abc123");
        type(reset, R.id.edt_confirm_new_pwd, "Abc123");
        reset.findViewById(R.id.btn_submit).performClick();
        assertTrue(toast("密码重置完毕,请重新登录"));
        assertTrue(reset.isFinishing());
        // u-0001 is the member with mobile 13800000000. Its stored password becomes the new one,
        // with PwdLevel "2" recorded for Abc123.
        assertEquals("Abc123", StubServer.find("users", "Id", "u-0001").get("Password").getAsString());
        assertEquals("2", StubServer.find("users", "Id", "u-0001").get("PwdLevel").getAsString());

        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(l, R.id.edt_username, "13800000000");
        type(l, R.id.edt_password, "Abc123");
        // The old password no longer applies; the login screen finishing shows the new one was
        // accepted.
        l.findViewById(R.id.btn_login).performClick();
        assertTrue(Screens.idleUntil(l::isFinishing));
    }

    @Test
    public void resetRefusesAWrongCodeAndUnequalOrWeakPasswords() throws Exception {
        ForgetPasswordActivity f = fromLogin(R.id.tv_forget_password, ForgetPasswordActivity.class);
        f.findViewById(R.id.tv_get_code).performClick();
        // An empty mobile is refused before any code request.
        assertEquals("请输入手机号码!", ShadowToast.getTextOfLatestToast());
        type(f, R.id.edt_username, "13800000000");
        f.findViewById(R.id.tv_get_code).performClick();
        assertTrue(toast("验证码已发送请注意查收"));
        type(f, R.id.edt_code, Area.code("13800000000") + "1");
        f.findViewById(R.id.btn_next).performClick();
        assertTrue(toast("验证码不正确，请重新输入"));
        // Nothing is started: the wrong code keeps the user on the forgot-password screen.
        assertNull(shadowOf(f).getNextStartedActivity());

        // Builds the reset screen directly with the username extra, skipping the code step.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class).putExtra("username", "13800000000");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, i).setup().get();
        // Three characters fall short of the six-character minimum.
        type(reset, R.id.edt_new_pwd, "123");
        reset.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入6-20位字母、数字组合", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.edt_new_pwd, "abc123");
        // The confirmation differs only in its last character.
        type(reset, R.id.edt_confirm_new_pwd, "abc124");
        reset.findViewById(R.id.btn_submit).performClick();
        assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // After a mismatch only the confirmation field is asserted cleared.
        assertEquals("", ((EditText) reset.findViewById(R.id.edt_confirm_new_pwd)).getText().toString());
        // The password is still 123456: neither refused attempt reached the server.
        assertEquals("123456", StubServer.find("users", "Id", "u-0001").get("Password").getAsString());
    }
}
