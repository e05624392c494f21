/*
 * Exercises the bank-card screens against the stub server's tables. MyBankAcitivity is started
 * once per test from the tools menu and kept as a controller, so later steps can pause and resume
 * it to read its list again. Helpers wrap the repeated flows: switching to the cash tab, adding a
 * quick-pay card through the card-type dialog, adding a cash-account card with an optional bank
 * choice, and opening a card's edit screen to unbind it on the keypad. Tests check both what the
 * screens show and which rows the server tables keep. The SMS code is read from the table where it
 * was stored for the phone.
 */
package com.raltetor.txg.offer.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.bank.AddCardActivity;
import com.raltetor.txg.offer.bank.AddLargeAmountBankActivity;
import com.raltetor.txg.offer.bank.BankCardEditActivity;
import com.raltetor.txg.offer.bank.CheckCodeActivity;
import com.raltetor.txg.offer.bank.CheckLargeCodeActivity;
import com.raltetor.txg.offer.bank.MyBankAcitivity;
import com.raltetor.txg.offer.bank.SelectLargeBankActivity;
import com.raltetor.txg.offer.bank.UnionPayActivity;
import com.raltetor.txg.offer.membercenter.ModifyPayPwd.ModifyPayPwdHomeActivityV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/**
 * My bank cards from the tools menu; adding a cash-account card and a large-amount card with
 * the code sent to the card's phone, the union-pay page for a quick-pay card, unbinding with the pay
 * password.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    /**
     * A controller, not just the activity, so back() can run the pause and resume lifecycle on the
     * same list screen.
     */
    private ActivityController<MyBankAcitivity> mine;

    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
        // The tools menu is on the center tab. start returns the controller that the field keeps.
        mine = Pages.start(Pages.entry(Pages.tab(R.id.center), "我的银行卡"), MyBankAcitivity.class);
    }

    /**
     * Joins the shown text of every adapter row, each built fresh with a null convert view, so
     * assertions can search one string for bank names and masked numbers.
     */
    private String cards() {
        AdapterView<?> list = mine.get().findViewById(R.id.lv_bank);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(Pages.shown(list.getAdapter().getView(i, null, list)));
        return sb.toString();
    }

    private void back() throws InterruptedException {
        // To the list, a pause then a resume looks like a return from a child screen. The tests
        // read the list after this and expect the changed cards.
        mine.pause().resume();
        Screens.settle();
    }

    private void cashTab() throws InterruptedException {
        // Settling lets the tab switch finish before the list is read.
        mine.get().findViewById(R.id.rb_cash).performClick();
        Screens.settle();
    }

    /** The add-card button of the quick-pay tab: its card-type dialog, one of its rows confirmed. */
    private Intent addQuickCard(int row) throws InterruptedException {
        // getLatestDialog is read twice. First the row picks the card type, then confirm closes
        // the dialog and starts the next screen, which Pages.next returns.
        mine.get().findViewById(R.id.ll_add_card).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        return Pages.next(mine.get());
    }

    private AddCardActivity addCashCard(String bank, String number) throws Exception {
        cashTab();
        mine.get().findViewById(R.id.ll_add_card).performClick();
        AddCardActivity a = Pages.open(Pages.next(mine.get()), AddCardActivity.class);
        // A null bank skips the picker so the missing-bank check can be reached. Otherwise every
        // popup row whose text contains the name is clicked.
        if (bank != null) {
            a.findViewById(R.id.rl_choose_bank).performClick();
            ListView banks = Pages.popup().findViewById(R.id.lv_bank_list);
            for (int i = 0; i < banks.getAdapter().getCount(); i++) {
                View row = banks.getAdapter().getView(i, null, banks);
                if (Pages.shown(row).contains(bank)) row.findViewById(R.id.rl_select_bank).performClick();
            }
        }
        Pages.type(a, R.id.edt_bank_num, number);
        // Every card added here uses this one phone, which is also the key Pages.code uses to look
        // up the sent code.
        Pages.type(a, R.id.edt_phone, "13800000000");
        return a;
    }

    /** Opens the card's edit screen from its row and types the pay password on its keypad. */
    private BankCardEditActivity unbind(int row, String password) throws Exception {
        ((AdapterView<?>) mine.get().findViewById(R.id.lv_bank)).performItemClick(null, row, row);
        // The row click starts the edit screen. The delete button then shows the pay-password
        // popup, whose keypad gets the digits.
        BankCardEditActivity e = Pages.open(Pages.next(mine.get()), BankCardEditActivity.class);
        e.findViewById(R.id.btn_del_card).performClick();
        Pages.keys(Pages.popup(), password);
        return e;
    }

    @Test
    public void myCardsAndACashAccountCardAddedWithTheCodeSentToItsPhone() throws Exception {
        // Read before any tab switch, the list shows the quick-pay cards, including a credit card.
        String quick = cards();
        assertTrue(quick, quick.contains("招商银行") && quick.contains("中国工商银行") && quick.contains("信用卡") && quick.contains("中国建设银行"));
        cashTab();
        assertTrue(cards().contains("**** **** **** 3445") && cards().contains("中国农业银行"));

        AddCardActivity a = addCashCard("中国建设银行", "6217000010012345678");
        // The receiver name is never typed, so the screen fills it in itself.
        assertEquals("张伟", Pages.text(a, R.id.edt_receiver_name));
        assertEquals("中国建设银行", Pages.text(a, R.id.tv_bank_name));
        a.findViewById(R.id.btn_next).performClick();
        Intent check = Pages.next(a);
        CheckCodeActivity c = Pages.open(check, CheckCodeActivity.class);
        // The title masks the middle four digits of 13800000000, leaving 138****0000.
        assertEquals("请输入手机138****0000收到的短信验证码", Pages.text(c, R.id.tv_top_title));
        // The code is read back from the sms_codes table, since no SMS is delivered.
        Pages.type(c, R.id.edt_code, Pages.code("13800000000"));
        c.findViewById(R.id.btn_next).performClick();
        Screens.settle();
        assertEquals("添加成功", Pages.text(c, R.id.topbase_center_text));
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_success).getVisibility());
        c.findViewById(R.id.tv_complete).performClick();
        // Completing sets result code 888. The two activities were built separately, so the result
        // is passed to the add screen by hand, and it then finishes.
        assertEquals(888, shadowOf(c).getResultCode());
        shadowOf(a).receiveResult(check, 888, null);
        assertTrue(a.isFinishing());

        // The new witness_cards row, matched by the full number, must belong to u-0001 and name
        // the chosen bank.
        JsonObject card = StubServer.find("witness_cards", "AccNo", "6217000010012345678");
        assertEquals("u-0001", card.get("UserId").getAsString());
        assertEquals("中国建设银行", card.getAsJsonObject("BankInfo").get("BankName").getAsString());
        back();
        // The list masks all but the last four digits, 5678.
        assertTrue(cards().contains("**** **** **** 5678"));
    }

    @Test
    public void aLargeAmountCardIsCheckedByCodeAndAQuickPayCardOpensTheUnionPayPage() throws Exception {
        AddLargeAmountBankActivity large = Pages.open(addQuickCard(R.id.rl_large), AddLargeAmountBankActivity.class);
        large.findViewById(R.id.ll_select).performClick();
        Intent pick = Pages.next(large);
        SelectLargeBankActivity s = Pages.open(pick, SelectLargeBankActivity.class);
        ListView banks = s.findViewById(R.id.lv_bank_cart);
        // Four banks are listed. Picking position 3 finishes the picker, and its result code and
        // Intent are passed back to the add screen by hand.
        assertEquals(4, banks.getAdapter().getCount());
        banks.performItemClick(null, 3, 3);
        assertTrue(s.isFinishing());
        shadowOf(large).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("交通银行", Pages.text(large, R.id.tv_bank_name));

        Pages.type(large, R.id.edt_bank_num, "6222600012345678");
        Pages.type(large, R.id.edt_phone, "13800000000");
        ((CheckBox) large.findViewById(R.id.che_read)).setChecked(true);
        // The agreement box was ticked just above. The missing-fields test leaves it clear and
        // gets a toast instead.
        large.findViewById(R.id.btn_next).performClick();
        CheckLargeCodeActivity c = Pages.open(Pages.next(large), CheckLargeCodeActivity.class);
        assertTrue(Pages.text(c, R.id.tv_top_title).contains("138****0000"));
        Pages.type(c, R.id.edt_code, Pages.code("13800000000"));
        c.findViewById(R.id.btn_next).performClick();
        Screens.settle();
        assertEquals("添加成功", Pages.text(c, R.id.topbase_center_text));
        c.findViewById(R.id.tv_complete).performClick();
        // One tap on complete finishes both the code screen and the add screen beneath it.
        assertTrue(large.isFinishing() && c.isFinishing());
        // The large-amount card is found in bank_cards by its last four digits 5678, with
        // SupportType 2 and a card id starting with lc-.
        JsonObject card = StubServer.find("bank_cards", "AccNo", "5678");
        assertEquals(2, card.get("SupportType").getAsInt());
        assertEquals("交通银行", card.getAsJsonObject("BankInfo").get("BankName").getAsString());
        assertTrue(card.get("CardId").getAsString().startsWith("lc-"));
        back();
        assertTrue(cards().contains("交通银行"));

        // The small row opens no form: the dialog closes, and the union-pay page starts with the
        // codes of the order recorded in quick_pay_opens.
        Intent open = addQuickCard(R.id.rl_small);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        UnionPayActivity u = Pages.open(open, UnionPayActivity.class);
        JsonObject order = StubServer.table("quick_pay_opens").get(0).getAsJsonObject();
        assertEquals(order.get("OrigCode").getAsString(), open.getStringExtra("Orig"));
        assertEquals(order.get("SignCode").getAsString(), open.getStringExtra("Sign"));
        assertNotNull(open.getStringExtra("NoticeUrl"));
        // The page loads a bundled asset. Its JavaScript bridge call exitbank closes the screen.
        assertEquals("file:///android_asset/bank.html", shadowOf((WebView) u.findViewById(R.id.web_content)).getLastLoadedUrl());
        u.new CallFromJS().exitbank();                                  // the page's way back
        assertTrue(u.isFinishing());
    }

    @Test
    public void cardsAreUnbindOnlyWithTheRightPayPassword() throws Exception {
        // The first try is a wrong password: the popup stays with its error text and row bc-0002
        // survives.
        BankCardEditActivity e = unbind(1, "123456");                    // the ICBC credit card
        assertEquals("中国工商银行", Pages.text(e, R.id.tv_bank_name));
        assertEquals("信用卡", Pages.text(e, R.id.tv_card_type));
        assertEquals("尾号：1024", Pages.text(e, R.id.tv_card_id));
        assertEquals("支付密码错误", ((android.widget.TextView) Pages.popup().findViewById(R.id.tv_pay_pwd_error)).getText().toString());
        assertNotNull(StubServer.find("bank_cards", "Id", "bc-0002"));
        // Typed into the same popup, the right password unbinds. The app shows a toast, the edit
        // screen finishes and the row is deleted.
        Pages.keys(Pages.popup(), "135790");
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(e.isFinishing());
        assertNull(StubServer.find("bank_cards", "Id", "bc-0002"));
        back();
        assertFalse(cards().contains("中国工商银行"));

        // Row 1 again, since the removal moved the next card up in the list.
        assertTrue(unbind(1, "135790").isFinishing());                  // the large-amount card
        assertNull(StubServer.find("bank_cards", "Id", "bc-0003"));
        cashTab();
        // Cash-account cards live in witness_cards, so this unbind removes wc-0001 there.
        e = unbind(0, "135790");                                          // a cash-account card
        assertEquals("借记卡", Pages.text(e, R.id.tv_card_type));
        assertTrue(e.isFinishing());
        assertNull(StubServer.find("witness_cards", "Id", "wc-0001"));
    }

    @Test
    public void missingFieldsAWrongCodeNoAgreementAndNoPayPasswordAreCaught() throws Exception {
        // With neither a bank nor a number, the bank check fires first. The screen is finished by
        // hand so the next addCashCard opens a new one.
        AddCardActivity a = addCashCard(null, "");
        a.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());
        a.finish();
        a = addCashCard("中国银行", "");
        a.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        // The phone was already filled in by addCashCard, so only the number was missing and the
        // code screen now starts.
        Pages.type(a, R.id.edt_bank_num, "6216610200012345678");
        a.findViewById(R.id.btn_next).performClick();
        CheckCodeActivity c = Pages.open(Pages.next(a), CheckCodeActivity.class);
        // Picks a code that differs from the stored one: 222222 if the stored code is 111111,
        // otherwise 111111.
        Pages.type(c, R.id.edt_code, Pages.code("13800000000").equals("111111") ? "222222" : "111111");
        c.findViewById(R.id.btn_next).performClick();
        Screens.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, c.findViewById(R.id.ll_success).getVisibility());
        // A wrong code adds no witness_cards row for the number and keeps the success panel
        // hidden.
        assertNull(StubServer.find("witness_cards", "AccNo", "6216610200012345678"));

        // Back to the quick-pay tab, since addCashCard left the list on the cash tab.
        mine.get().findViewById(R.id.rb_pay).performClick();
        Screens.settle();
        AddLargeAmountBankActivity large = Pages.open(addQuickCard(R.id.rl_large), AddLargeAmountBankActivity.class);
        large.findViewById(R.id.ll_select).performClick();
        // Instead of opening the picker, a bank result is handed in directly: code 888 with the
        // SuperCode and bankName extras.
        shadowOf(large).receiveResult(Pages.next(large), 888, new Intent().putExtra("SuperCode", "0102").putExtra("bankName", "中国工商银行"));
        Pages.type(large, R.id.edt_bank_num, "6222020200998877665");
        Pages.type(large, R.id.edt_phone, "13800000000");
        // The agreement box stays unticked, so the agreement check is what blocks the submit.
        large.findViewById(R.id.btn_next).performClick();
        assertEquals("请先阅读代扣协议书", ShadowToast.getTextOfLatestToast());

        // Without the user's pay_passwords row, the unbind popup shows its no-password panel. That
        // panel's button starts the pay-password screen.
        StubServer.table("pay_passwords").remove(StubServer.find("pay_passwords", "UserId", "u-0001"));
        ((AdapterView<?>) mine.get().findViewById(R.id.lv_bank)).performItemClick(null, 0, 0);
        BankCardEditActivity e = Pages.open(Pages.next(mine.get()), BankCardEditActivity.class);
        e.findViewById(R.id.btn_del_card).performClick();
        View pop = Pages.popup();
        assertEquals(View.VISIBLE, pop.findViewById(R.id.rl_no_pay_pwd).getVisibility());
        pop.findViewById(R.id.btn_set_pay_pwd).performClick();
        assertEquals(ModifyPayPwdHomeActivityV2.class.getName(), Pages.next(e).getComponent().getClassName());
    }

    @Test
    public void theCodeIsSentAgainFromTheResendLinkOnceTheMinuteIsOver() throws Exception {
        AddCardActivity a = addCashCard("中国银行", "6216610200012345678");
        a.findViewById(R.id.btn_next).performClick();
        CheckCodeActivity c = Pages.open(Pages.next(a), CheckCodeActivity.class);
        // Moving the main looper 61 seconds ahead ends the one-minute countdown, so the link shows
        // its resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", Pages.text(c, R.id.tv_get_code));
        // The last open_bank position in the log is saved. A higher position afterwards proves a
        // new request was sent.
        int sent = StubServer.LOG.lastIndexOf("POST /api/v1/witness/open_bank");
        c.findViewById(R.id.tv_get_code).performClick();
        Screens.settle();
        assertTrue(StubServer.LOG.lastIndexOf("POST /api/v1/witness/open_bank") > sent);
        assertTrue(Pages.text(c, R.id.tv_get_code).endsWith("秒"));             // counting down again
    }
}
