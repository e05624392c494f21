/*
 * Covers the recharge choices reached from the balance screen's recharge dialog, checking what
 * each screen shows, what it refuses and what reaches the stub server's tables. recharge(way)
 * opens the balance screen through BalanceTest.balance, taps a dialog row and returns the Intent
 * that row starts. Each test then opens that Intent as the matching activity. Card recharges are
 * found in pay_orders by Kind, and offline ones in recharges. Time-driven behaviour, such as
 * payment polling and the code countdown, is moved on by idling the main looper for set durations.
 */
package com.raltetor.txg.offer.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.publishmood.PicActivity;
import com.raltetor.txg.offer.utils.Bimp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/**
 * Recharging from the balance: an offline transfer with its voucher picture, a quick recharge
 * by card (the bank can't be had: it stays unpaid), the recharge code's online and offline tabs,
 * and the Alipay transfer's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /** The balance's recharge dialog: its row for a way of recharging, and what that opens. */
    private static Intent recharge(int way) throws Exception {
        // Each call builds a new main screen and balance screen, so a test can call this more than
        // once.
        BalanceActivity b = BalanceTest.balance();
        b.findViewById(R.id.rl_recharge).performClick();
        ShadowDialog.getLatestDialog().findViewById(way).performClick();
        return Pages.next(b);
    }

    private static List<JsonObject> rechargesByCard() {
        return StubServer.where("pay_orders", "Kind", "recharge");
    }

    @Test
    public void anOfflineTransferIsSubmittedWithItsVoucher() throws Exception {
        Intent i = recharge(R.id.ll_offline);
        // The number comes from the Intent the balance screen built, and later keys the saved
        // recharge row.
        String number = i.getStringExtra("RechargeNumber");
        // Kept as a controller so the screen can be stopped while the album is in front and
        // brought back afterwards.
        ActivityController<OfflineRechargeActivity> oc = Pages.start(i, OfflineRechargeActivity.class);
        OfflineRechargeActivity o = oc.get();
        assertEquals("开户银行：招商银行深圳分行营业部", Pages.text(o, R.id.tv_bank_name));
        assertEquals("银行账号：7559 1234 5610 801", Pages.text(o, R.id.tv_bank_number));
        Pages.type(o, R.id.edt_money_num, "3000");
        Pages.type(o, R.id.edt_input, "华强北店铺货款");
        o.findViewById(R.id.tv_summit_apply).performClick();
        // An amount and a remark are not enough without a voucher picture.
        assertEquals("请上传凭证照片", ShadowToast.getTextOfLatestToast());

        // the voucher: the grid's add cell, then a picture from the album
        ((GridView) o.findViewById(R.id.gv_gridview)).performItemClick(null, 0, 0);
        Pages.click(Pages.popup(), "从相册中选择");
        // The popup's album option starts PicActivity. Before it opens, gallery installs a media
        // provider holding one new picture.
        PicActivity album = Pages.open(Pages.gallery(Pages.next(o), "voucher.jpg"), PicActivity.class);
        oc.pause().stop();
        ((GridView) album.findViewById(R.id.gv_pic)).performItemClick(null, 0, 0);
        album.findViewById(R.id.tv_pic_done).performClick();
        assertTrue(album.isFinishing());
        // Restarting and resuming is how the offline screen gets back the picture chosen in the
        // album.
        oc.restart().resume();
        // Waits until the shared Bimp count reaches one picture, which the submit needs.
        assertTrue(Screens.idleUntil(() -> Bimp.mMax == 1));

        o.findViewById(R.id.tv_summit_apply).performClick();
        assertTrue(Screens.idleUntil(o::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject r = StubServer.find("recharges", "RechargeNumber", number);
        assertEquals("u-0001", r.get("UserId").getAsString());
        assertEquals("0", r.get("Type").getAsString());
        assertEquals("3000", r.get("Money").getAsString());
        assertEquals("华强北店铺货款", r.get("Remark").getAsString());
        // The bank number is saved with its digits unspaced, unlike the grouped text on screen.
        assertEquals("755912345610801", r.getAsJsonObject("AccountInfo").get("BankNumber").getAsString());
        assertTrue(r.get("Imgs").getAsString().endsWith(".JPEG"));
    }

    @Test
    public void aQuickRechargeByALargeAmountCardStaysUnpaidAndTheCodeTabsShowTheNumber() throws Exception {
        QuickRechargeActivity q = Pages.open(recharge(R.id.ll_quick_pay), QuickRechargeActivity.class);
        assertEquals("招商银行", Pages.text(q, R.id.tv_bank_name));
        // The default card ends in 6688. Row 2 of the card popup switches the screen to another
        // bank.
        assertEquals("尾号6688  借记卡", Pages.text(q, R.id.tv_bank_remark));
        q.findViewById(R.id.rl_balance_pay).performClick();
        ListView cards = Pages.popup().findViewById(R.id.lv_bank_cart);
        cards.getAdapter().getView(2, null, cards).findViewById(R.id.ll_select_bank).performClick();
        assertEquals("中国建设银行", Pages.text(q, R.id.tv_bank_name));

        Pages.type(q, R.id.edt_money_num, "500");
        q.findViewById(R.id.tv_summit_next).performClick();
        Screens.settle();
        Dialog sms = ShadowDialog.getLatestDialog();
        // The dialog masks the phone 13800000000 as 138****0000.
        assertEquals("已向138****0000发送短信验证码，请注意查收", ((TextView) sms.findViewById(R.id.tv_dialog_hint)).getText().toString());
        ((EditText) sms.findViewById(R.id.edt_identy_code)).setText(Pages.code("13800000000"));
        sms.findViewById(R.id.btn_dialog_confirm).performClick();
        Screens.settle();
        // The right code creates exactly one recharge order, for 500.00.
        assertEquals(1, rechargesByCard().size());
        assertEquals("500.00", rechargesByCard().get(0).get("OrderMoney").getAsString());
        TextView status = ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_status);
        assertEquals("正在充值", status.getText().toString());
        // the bank never answers: the screen asks again every 3 seconds, five times, then gives up
        for (int k = 0; k < 10 && status.getText().toString().equals("正在充值"); k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Screens.settle();
        }
        assertEquals("充值超时,如有疑问请咨询客服", status.getText().toString());
        // The order keeps status 1 and the balance keeps its starting 12580.50, so nothing was
        // credited.
        assertEquals(1, rechargesByCard().get(0).get("Status").getAsInt());
        assertEquals("12580.50", StubServer.find("witness_accounts", "UserId", "u-0001").get("TotalBalance").getAsString());

        // a recharge code for paying on the computer site: its online and offline tabs
        q.findViewById(R.id.tv_more_recharge).performClick();
        // The more-recharge link starts RechargeActivity. The recharge number in its extras must
        // appear on the page.
        Intent i = Pages.next(q);
        RechargeActivity r = Pages.open(i, RechargeActivity.class);
        String shown = Pages.shown(r);
        assertTrue(shown, shown.contains(i.getStringExtra("RechargeNumber")) && shown.contains("网银支付") && shown.contains("线下转账"));
        assertTrue(shown.contains("请凭充值码前往电脑版【https://www.offer.example/usercenter/recharge】"));
        r.findViewById(R.id.ll_send_link).performClick();
        Pages.popup().findViewById(R.id.ll_share_weixin).performClick();
        // The share answers with a cancel toast, which is waited for rather than read at once.
        assertTrue(Screens.idleUntil(() -> "WEIXIN 分享取消了".equals(ShadowToast.getTextOfLatestToast())));
        ((androidx.viewpager.widget.ViewPager) r.findViewById(R.id.indicator_pager)).setCurrentItem(1);
        // Page 1 of the pager is the offline tab, which names the receiving bank branch.
        Screens.settle();
        assertTrue(Pages.shown(r).contains("招商银行深圳分行营业部"));
    }

    @Test
    public void missingFieldsASmallAmountAndAWrongCodeAreRefused() throws Exception {
        AliPayRechargeActivity a = Pages.open(recharge(R.id.ll_alipay), AliPayRechargeActivity.class);
        // The transfer screen warns at once that the payment app is missing. It still checks its
        // fields in order: amount, remark, voucher.
        assertEquals("您没有安装支付宝客户端", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_summit_apply).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        Pages.type(a, R.id.edt_money_num, "2000");
        a.findViewById(R.id.tv_summit_apply).performClick();
        assertEquals("请输入备注信息", ShadowToast.getTextOfLatestToast());
        Pages.type(a, R.id.edt_input, "支付宝转账");
        a.findViewById(R.id.tv_summit_apply).performClick();
        assertEquals("请上传凭证照片", ShadowToast.getTextOfLatestToast());
        // None of the refused submits wrote a recharges row.
        assertEquals(0, StubServer.table("recharges").size());

        QuickRechargeActivity q = Pages.open(recharge(R.id.ll_quick_pay), QuickRechargeActivity.class);
        Pages.type(q, R.id.edt_money_num, "0.5");
        q.findViewById(R.id.tv_summit_next).performClick();
        // 0.5 is below the 1 yuan minimum and is refused.
        assertEquals("充值金额不能低于1元", ShadowToast.getTextOfLatestToast());
        Pages.type(q, R.id.edt_money_num, "200");
        q.findViewById(R.id.tv_summit_next).performClick();
        Screens.settle();
        Dialog sms = ShadowDialog.getLatestDialog();
        EditText code = sms.findViewById(R.id.edt_identy_code);
        // Picks a code that differs from the stored one, as in the card tests.
        code.setText(Pages.code("13800000000").equals("111111") ? "222222" : "111111");
        sms.findViewById(R.id.btn_dialog_confirm).performClick();
        Screens.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After a wrong code the field is cleared, the dialog stays open, and the log holds no
        // request for the pay_order path checked below.
        assertEquals("", code.getText().toString());
        assertTrue(sms.isShowing());
        assertFalse(StubServer.LOG.toString().contains("/pay_order/R"));
    }

    @Test
    public void aCodeAskedForAgainInTheCodeDialogTakesItsPlace() throws Exception {
        QuickRechargeActivity q = Pages.open(recharge(R.id.ll_quick_pay), QuickRechargeActivity.class);
        Pages.type(q, R.id.edt_money_num, "200");
        q.findViewById(R.id.tv_summit_next).performClick();
        Screens.settle();
        Dialog sms = ShadowDialog.getLatestDialog();
        // Ninety seconds on the main looper runs past the countdown, so the link shows its resend
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        TextView again = sms.findViewById(R.id.tv_get_code);
        assertEquals("重新获取", again.getText().toString());
        again.performClick();
        Screens.settle();
        // Asking again replaces the dialog: a different one is showing and the old one is closed.
        assertTrue(ShadowDialog.getLatestDialog() != sms && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(sms.isShowing());
    }
}
