/*
 * Walks the member's account-security screens as a chain of activities. Each click that starts a
 * screen is followed by next, which waits for the started intent, checks its class and builds that
 * activity from it. SMS codes are read back from StubServer's sms_codes table through Area.code.
 * Pay passwords are typed on the digit keyboard by keys. Outcomes are checked in the users and
 * pay_passwords tables and in SharedPreferenceUtils; failures are checked as toasts and as the
 * next step's views staying absent.
 */
package com.raltetor.txg.offer.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.membercenter.AccountSecurityActivity;
import com.raltetor.txg.offer.membercenter.ModifyPayPwd.ModifyPayPwdHomeActivityV2;
import com.raltetor.txg.offer.membercenter.ModifyPayPwd.ModifyPayPwdPayPassVerificationActivity;
import com.raltetor.txg.offer.membercenter.ModifyPayPwd.ModifyPayPwdSmsVerificationActivity;
import com.raltetor.txg.offer.membercenter.ModifyPayPwd.ModifyPayPwdSuccessActivity;
import com.raltetor.txg.offer.membercenter.changephone.MobileVerificationActivity;
import com.raltetor.txg.offer.membercenter.changephone.PaypassVerificationActivity;
import com.raltetor.txg.offer.membercenter.changephone.VerificationTypeActivity;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Account security, changing the mobile (by SMS or by pay password), the pay password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    /**
     * Indexed by digit value, so KEYS[3] is key_3. keys depends on this order.
     */
    private static final int[] KEYS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};

    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // peekNextStartedActivity only looks, so the wait does not consume the intent.
        // getNextStartedActivity then consumes it, so a later call sees only later starts. If
        // idleUntil gives up, it returns false and the assert fails.
        assertTrue(Screens.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Types digits on the pay password keyboard. */
    private static void keys(Activity a, String digits) {
        // c - '0' turns a digit character into its index: "135790" clicks key_1, key_3, key_5,
        // key_7, key_9 and key_0. A non-digit would index outside the array.
        for (char c : digits.toCharArray()) a.findViewById(KEYS[c - '0']).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * toast and shows poll instead of checking once, because the text can appear only after
     * pending work runs. They return idleUntil's result, so callers wrap them in assertTrue.
     */
    private static boolean toast(String text) throws InterruptedException {
        return Screens.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean shows(Activity a, String text) throws InterruptedException {
        return Screens.idleUntil(() -> Screens.texts(a.getWindow().getDecorView()).contains(text));
    }

    /** Steps 2 to 4 of a change of mobile: the new number, its code, done. */
    private static void newMobile(Activity a, String mobile) throws InterruptedException {
        // Each step waits for its button before typing, because the next step's views exist only
        // once the previous step has succeeded. The failure cases rely on this and assert those
        // views are null.
        assertTrue(Screens.idleUntil(() -> a.findViewById(R.id.btn_mobile) != null));
        type(a, R.id.edt_new_phone_number, mobile);
        a.findViewById(R.id.btn_mobile).performClick();
        assertTrue(Screens.idleUntil(() -> a.findViewById(R.id.btn_code) != null));
        // The code is read from sms_codes for the new number. If no row was written for it,
        // Area.code fails on a null row.
        type(a, R.id.edt_code, Area.code(mobile));
        a.findViewById(R.id.btn_code).performClick();
        assertTrue(Screens.idleUntil(() -> a.findViewById(R.id.finish) != null));
        // tv_phone_number must show the new number once the finish view appears.
        assertEquals(mobile, ((TextView) a.findViewById(R.id.tv_phone_number)).getText().toString());
    }

    @Test
    public void securityShowsTheAccountAndTheMobileChangesBySmsCodes() throws Exception {
        // The controller is kept so pause().resume() can refresh the screen after the change.
        ActivityController<AccountSecurityActivity> c = Robolectric.buildActivity(AccountSecurityActivity.class).setup();
        AccountSecurityActivity s = c.get();
        assertTrue(shows(s, "密码强度较低"));
        assertTrue(shows(s, "138****0000"));
        s.findViewById(R.id.rl_change_phone_num).performClick();
        VerificationTypeActivity v = next(s, VerificationTypeActivity.class);
        v.findViewById(R.id.rl_sms).performClick();
        MobileVerificationActivity m = next(v, MobileVerificationActivity.class);
        // Opening the SMS screen causes a code row for the current mobile to appear in sms_codes.
        // The test waits for that row before Area.code reads it.
        assertTrue(Screens.idleUntil(() -> StubServer.find("sms_codes", "Mobile", "13800000000") != null));
        type(m, R.id.edt_old_code, Area.code("13800000000"));
        m.findViewById(R.id.btn_old_code).performClick();
        newMobile(m, "13700000003");

        // The new number must reach both Mobile and LoginName in users, and the locally stored
        // mobile as well.
        assertEquals("13700000003", StubServer.find("users", "Id", "u-0001").get("Mobile").getAsString());
        assertEquals("13700000003", StubServer.find("users", "Id", "u-0001").get("LoginName").getAsString());
        assertEquals("13700000003", SharedPreferenceUtils.getInstance(s).getSettingUserMobile());
        // Pausing and resuming makes the security screen show the new masked number.
        c.pause().resume();
        assertTrue(shows(s, "137****0003"));
    }

    @Test
    public void theMobileChangesAfterThePayPassword() throws Exception {
        VerificationTypeActivity v = open(VerificationTypeActivity.class);
        v.findViewById(R.id.rl_paypass).performClick();
        PaypassVerificationActivity p = next(v, PaypassVerificationActivity.class);
        // "135790" matches the PayPwd stored for u-0001 in pay_passwords, so verification passes.
        keys(p, "135790");
        newMobile(p, "13700000004");
        assertEquals("13700000004", StubServer.find("users", "Id", "u-0001").get("Mobile").getAsString());
    }

    @Test
    public void changingTheMobileRefusesAWrongPayPasswordOrCodeABadNumberAndATakenOne() throws Exception {
        PaypassVerificationActivity p = open(PaypassVerificationActivity.class);
        // After a wrong password the screen shows tv_verify_fail and never reaches the new-number
        // step, so btn_mobile stays null.
        keys(p, "111111");
        assertTrue(toast("支付密码错误"));
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_verify_fail).getVisibility());
        assertNull(p.findViewById(R.id.btn_mobile));

        MobileVerificationActivity m = open(MobileVerificationActivity.class);
        assertTrue(Screens.idleUntil(() -> StubServer.find("sms_codes", "Mobile", "13800000000") != null));
        // Appending "0" makes the code wrong while keeping its prefix.
        type(m, R.id.edt_old_code, Area.code("13800000000") + "0");
        m.findViewById(R.id.btn_old_code).performClick();
        assertTrue(toast("验证码错误"));
        assertNull(m.findViewById(R.id.btn_mobile));
        type(m, R.id.edt_old_code, Area.code("13800000000"));
        m.findViewById(R.id.btn_old_code).performClick();
        assertTrue(Screens.idleUntil(() -> m.findViewById(R.id.btn_mobile) != null));
        // A seven-digit number is rejected at once with a toast, without waiting.
        type(m, R.id.edt_new_phone_number, "1380000");
        m.findViewById(R.id.btn_mobile).performClick();
        assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());
        type(m, R.id.edt_new_phone_number, "13900000000");
        m.findViewById(R.id.btn_mobile).performClick();
        assertTrue(Screens.idleUntil(() -> m.findViewById(R.id.btn_code) != null));
        // The code step accepts this number's code, but the change is refused because the number
        // is already in use. The users row keeps the old mobile.
        type(m, R.id.edt_code, Area.code("13900000000"));
        m.findViewById(R.id.btn_code).performClick();
        assertTrue(toast("该手机号已被使用"));
        assertEquals("13800000000", StubServer.find("users", "Id", "u-0001").get("Mobile").getAsString());
    }

    @Test
    public void anEmptyCodeLeavesTheCountdownToEndSoANewCodeCanBeAskedFor() throws Exception {
        PaypassVerificationActivity p = open(PaypassVerificationActivity.class);
        keys(p, "135790");
        assertTrue(Screens.idleUntil(() -> p.findViewById(R.id.btn_mobile) != null));
        type(p, R.id.edt_new_phone_number, "13700000005");
        p.findViewById(R.id.btn_mobile).performClick();
        assertTrue(Screens.idleUntil(() -> p.findViewById(R.id.btn_code) != null));
        // Submitting with the code field empty shows a toast.
        p.findViewById(R.id.btn_code).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper 61 seconds lets the resend countdown run out. tv_get_code then
        // reads "重新获取" and is enabled again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        TextView resend = p.findViewById(R.id.tv_get_code);
        assertEquals("重新获取", resend.getText().toString());
        assertTrue(resend.isEnabled());
    }

    @Test
    public void aMemberWithoutPayPasswordSetsOneBySmsCode() throws Exception {
        // With the member's pay_passwords row removed, the pay-password route refuses with a toast
        // and starts nothing, so only the SMS route remains.
        StubServer.table("pay_passwords").remove(StubServer.find("pay_passwords", "UserId", "u-0001"));
        ModifyPayPwdHomeActivityV2 home = open(ModifyPayPwdHomeActivityV2.class);
        home.findViewById(R.id.rl_paypass).performClick();
        assertTrue(toast("未设置支付密码"));
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.rl_sms).performClick();
        ModifyPayPwdSmsVerificationActivity s = next(home, ModifyPayPwdSmsVerificationActivity.class);
        s.findViewById(R.id.tv_get_code).performClick();
        assertTrue(toast("验证码已发送请注意查收！"));
        type(s, R.id.edt_code, Area.code("13800000000"));
        s.findViewById(R.id.btn_step_one_next).performClick();
        // Step two appears inside the same activity (ll_step_two becomes visible) rather than as a
        // new screen.
        assertTrue(Screens.idleUntil(() -> s.findViewById(R.id.ll_step_two).getVisibility() == View.VISIBLE));
        assertTrue(shows(s, "为您的账号138****0000"));
        type(s, R.id.edt_new_pay_pwd, "246810");
        type(s, R.id.edt_confirm_new_pay_pwd, "246810");
        s.findViewById(R.id.btn_step_two_next).performClick();
        next(s, ModifyPayPwdSuccessActivity.class);
        // After success, the SMS screen must have set result code 999, and the new password must
        // be stored.
        assertEquals(999, shadowOf(s).getResultCode());
        assertEquals("246810", StubServer.find("pay_passwords", "UserId", "u-0001").get("PayPwd").getAsString());
    }

    @Test
    public void thePayPasswordChangesAfterTheOldOneAndTheNewOneIsChecked() throws Exception {
        ModifyPayPwdHomeActivityV2 home = open(ModifyPayPwdHomeActivityV2.class);
        home.findViewById(R.id.rl_paypass).performClick();
        ModifyPayPwdPayPassVerificationActivity p = next(home, ModifyPayPwdPayPassVerificationActivity.class);
        // A wrong password keeps step two hidden. The right one reveals it in the same screen.
        keys(p, "111111");
        assertTrue(toast("支付密码错误"));
        assertEquals(View.GONE, p.findViewById(R.id.ll_step_two).getVisibility());
        keys(p, "135790");
        assertTrue(Screens.idleUntil(() -> p.findViewById(R.id.ll_step_two).getVisibility() == View.VISIBLE));
        // A four-digit password fails the six-digit check. Then a mismatched confirmation fails
        // and leaves the stored password unchanged, before the matching pair is saved.
        type(p, R.id.edt_new_pay_pwd, "8642");
        p.findViewById(R.id.btn_step_two_next).performClick();
        assertEquals("请输入6位交易密码", ShadowToast.getTextOfLatestToast());
        type(p, R.id.edt_new_pay_pwd, "864200");
        type(p, R.id.edt_confirm_new_pay_pwd, "864201");
        p.findViewById(R.id.btn_step_two_next).performClick();
        assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("135790", StubServer.find("pay_passwords", "UserId", "u-0001").get("PayPwd").getAsString());
        type(p, R.id.edt_confirm_new_pay_pwd, "864200");
        p.findViewById(R.id.btn_step_two_next).performClick();
        next(p, ModifyPayPwdSuccessActivity.class);
        assertEquals("864200", StubServer.find("pay_passwords", "UserId", "u-0001").get("PayPwd").getAsString());
    }
}
