/*
 * Drives the balance screens through a transfer from the balance to a bank card that a pay
 * password confirms, then checks both the screens and the rows of user u-0001 in the
 * witness_accounts and witness_cards tables. The helpers chain together. transfer clicks the
 * withdraw row on a BalanceActivity and opens the BalanceTransferActivity that the click starts.
 * confirm types an amount and presses confirm, after which Pages.popup gives the password keypad.
 * Screens.serve and Screens.logIn run before every test.
 */
package com.raltetor.txg.offer.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.bank.AddCardActivity;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Transferring from the balance to a cash-account card with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /**
     * Reads the row from the table again on each call, so an assertion sees the values as they
     * stand after the latest transfer.
     */
    private static JsonObject account() {
        return StubServer.find("witness_accounts", "UserId", "u-0001");
    }

    /**
     * Pages.next returns the Intent that the click started, and Pages.open builds that activity,
     * so the caller gets a live transfer screen.
     */
    private static BalanceTransferActivity transfer(BalanceActivity b) throws Exception {
        b.findViewById(R.id.rl_withdraw_cash).performClick();
        return Pages.open(Pages.next(b), BalanceTransferActivity.class);
    }

    private static void confirm(BalanceTransferActivity t, String amount) {
        Pages.type(t, R.id.edt_cash_withdrawal_amount, amount);
        t.findViewById(R.id.ll_confirm_roll_out).performClick();
    }

    @Test
    public void transfersToTheChosenCardAndTheBalanceFollows() throws Exception {
        // The controller is kept rather than only its activity, so the balance screen can be
        // paused and resumed once the transfer is done.
        ActivityController<BalanceActivity> bc = Pages.start(Pages.entry(Pages.tab(R.id.rl_home), "我的余额"), BalanceActivity.class);
        BalanceTransferActivity t = transfer(bc.get());
        assertEquals("可提现余额2000.00元", Pages.text(t, R.id.tv_available_balance));
        assertEquals("中国工商银行", Pages.text(t, R.id.tv_bank_name));
        assertEquals("尾号3445", Pages.text(t, R.id.tv_end_four_num));

        // Opening the card popup and clicking the row built for position 1 switches the target
        // from the default card to the second one.
        t.findViewById(R.id.rl_select_bank).performClick();
        ListView cards = Pages.popup().findViewById(R.id.lv_bank_list);
        cards.getAdapter().getView(1, null, cards).findViewById(R.id.rl_select_bank).performClick();
        assertEquals("中国农业银行", Pages.text(t, R.id.tv_bank_name));
        assertEquals("尾号8901", Pages.text(t, R.id.tv_end_four_num));

        confirm(t, "500");
        // The right password submits the transfer: 12580.50 - 500 = 12080.50 total, and 2000.00 -
        // 500 = 1500.00 left to transfer out.
        Pages.keys(Pages.popup(), "135790");
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(t.isFinishing());
        assertEquals("12080.50", account().get("TotalBalance").getAsString());
        assertEquals("1500.00", account().get("TotalTranOutAmount").getAsString());

        // Pausing and resuming makes the balance screen show the new totals rather than those from
        // its first load.
        bc.pause().resume();
        Screens.settle();
        assertEquals("12080.50", Pages.text(bc.get(), R.id.tv_account_balance));
        assertEquals("可提现余额为：1500.00", Pages.text(bc.get(), R.id.tv_total_tran_out_amount));
        bc.get().findViewById(R.id.tv_account_detail).performClick();
        AccountDetailsActivity d = Pages.open(Pages.next(bc.get()), AccountDetailsActivity.class);
        ListView list = ((PullToRefreshListView) d.findViewById(R.id.pull_to_refresh_listView)).getRefreshableView();
        // Row 0 of the details list is the newest entry, the 500 just sent to the second card.
        String newest = Pages.shown(list.getAdapter().getView(0, null, list));
        assertTrue(newest, newest.contains("提现—转出至中国农业银行(尾号8901)") && newest.contains("-500.00"));
    }

    @Test
    public void wrongAmountsAndAWrongPasswordAreRefusedAndNoCardAsksForOne() throws Exception {
        BalanceTransferActivity t = transfer(BalanceTest.balance());
        confirm(t, "0");
        assertEquals("转出金额不能为零", ShadowToast.getTextOfLatestToast());
        // 2000.01 is one cent over the 2000.00 shown as available, so it is refused, as zero was.
        confirm(t, "2000.01");
        assertEquals("转出金额超限", ShadowToast.getTextOfLatestToast());

        confirm(t, "500");
        View keypad = Pages.popup();
        // A wrong password shows the fail label on the keypad, keeps the screen open and leaves
        // the total at 12580.50.
        Pages.keys(keypad, "123456");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, keypad.findViewById(R.id.tv_pay_fail).getVisibility());
        assertFalse(t.isFinishing());
        assertEquals("12580.50", account().get("TotalBalance").getAsString());

        // The user's cards are collected first and then removed one by one, so a new transfer
        // screen finds none, hides the card block and offers an add-card button that starts
        // AddCardActivity.
        for (JsonObject c : StubServer.where("witness_cards", "UserId", "u-0001")) StubServer.table("witness_cards").remove(c);
        t = transfer(BalanceTest.balance());
        assertEquals(View.GONE, t.findViewById(R.id.ll_has_bank_card).getVisibility());
        Pages.popup().findViewById(R.id.button_add_bank_card).performClick();
        assertEquals(AddCardActivity.class.getName(), Pages.next(t).getComponent().getClassName());
    }

    @Test
    public void aLonePointBecomesZeroAndIsRefused() throws Exception {
        BalanceTransferActivity t = transfer(BalanceTest.balance());
        // A lone point is rewritten to "0." in the field and then refused as zero.
        confirm(t, ".");
        assertEquals("0.", Pages.text(t, R.id.edt_cash_withdrawal_amount));
        assertEquals("转出金额不能为零", ShadowToast.getTextOfLatestToast());
    }
}
