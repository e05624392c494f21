/*
 * Drives the balance screen and its account-details list through Robolectric, reaching them as a
 * user would: the home tab, the balance menu entry, then the detail link. Each test first runs the
 * serve and log-in setup. Each later screen's Intent is taken with Pages.next and opened with
 * Pages.open. One test follows the normal path with paging and the income filter. The other
 * empties the user's account data, then swaps the stored token to reach the login-timeout path.
 */
package com.raltetor.txg.offer.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The balance from the home menu and the account details, page by page and by flow. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /**
     * Shared with RechargeTest. It taps the home tab's menu entry by its shown label and opens
     * what that entry starts. Pages.open fails if the Intent names another screen.
     */
    static BalanceActivity balance() throws Exception {
        return Pages.open(Pages.entry(Pages.tab(R.id.rl_home), "我的余额"), BalanceActivity.class);
    }

    @Test
    public void theBalanceAndItsDetailsPageByPage() throws Exception {
        BalanceActivity b = balance();
        assertEquals("12580.50", Pages.text(b, R.id.tv_account_balance));
        assertEquals("可提现余额为：2000.00", Pages.text(b, R.id.tv_total_tran_out_amount));
        assertEquals("3110 2100 0012 3456", Pages.text(b, R.id.tv_CustAcctId));
        b.findViewById(R.id.tv_copy_code).performClick();
        // The copy link puts the account id on the system clipboard without the spaces shown on
        // screen, hence the unspaced string below.
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("3110210000123456", clip.getPrimaryClip().getItemAt(0).getText().toString());

        b.findViewById(R.id.tv_account_detail).performClick();
        AccountDetailsActivity d = Pages.open(Pages.next(b), AccountDetailsActivity.class);
        ListView list = ((PullToRefreshListView) d.findViewById(R.id.pull_to_refresh_listView)).getRefreshableView();
        // The first page holds 10 rows, the page size that also appears in the second-page request
        // path checked below.
        assertEquals(10, list.getAdapter().getCount());
        String first = Pages.shown(list.getAdapter().getView(0, null, list));
        assertTrue(first, first.contains("订单支付—余额支付") && first.contains("-3809.00") && first.contains("2026-12-15 14:32:10"));
        // scrolled to the end, the list asks for the second page
        list.smoothScrollToPosition(9);
        // Settling lets the page request finish before counting: 12 rows means the second page
        // added 2.
        Screens.settle();
        assertEquals(12, list.getAdapter().getCount());
        assertTrue(StubServer.LOG.toString().contains("/pay_order/user_in_out/2/10/u-0001"));

        // income only: the list starts again from the first page
        d.findViewById(R.id.tv_select).performClick();
        Pages.popup().findViewById(R.id.tv_income).performClick();
        Screens.settle();
        // The count falls from 12 to 6 and every row carries a plus sign, so the list was loaded
        // again with income rows only.
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < 6; i++) assertTrue(Pages.shown(list.getAdapter().getView(i, null, list)).contains("+"));
        assertTrue(Pages.shown(list.getAdapter().getView(0, null, list)).contains("+5000.00"));
    }

    @Test
    public void noFundsAccountNoDetailsAndAnExpiredLogin() throws Exception {
        // Removing the user's funds-account row and all of its detail rows before opening makes
        // both screens take their empty paths.
        StubServer.table("witness_accounts").remove(StubServer.find("witness_accounts", "UserId", "u-0001"));
        for (JsonObject d : StubServer.where("account_details", "UserId", "u-0001")) StubServer.table("account_details").remove(d);
        BalanceActivity b = balance();
        assertEquals("尚未开通资金账户", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, b.findViewById(R.id.ll_balance).getVisibility());

        b.findViewById(R.id.tv_account_detail).performClick();
        AccountDetailsActivity d = Pages.open(Pages.next(b), AccountDetailsActivity.class);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_order_empty).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.pull_to_refresh_listView).getVisibility());

        // The stored token is replaced, then the balance screen is opened directly by Intent, not
        // through the menu, so the rejected session leads to the login screen.
        SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setUserToken("expired-token");
        b = Pages.open(new Intent(RuntimeEnvironment.getApplication(), BalanceActivity.class), BalanceActivity.class);
        assertEquals("登录超时", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), Pages.next(b).getComponent().getClassName());
    }
}
