/*
 * Walks the my-orders screen, opened from the member-centre entry for one state, against the stub
 * server. It covers confirming receipt with the pay password, reloading a list that had been
 * empty, cancelling and deleting an unpaid order, joining payments for one address, and paging.
 * Helpers open the screen on a state, read the current page's list, read an order's stored Status
 * and drive the confirm-receipt password popup. Most checks compare both what the screen shows and
 * what the stub data now holds.
 */
package com.raltetor.txg.offer.myorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.cashierdesk.DiscountAndLogisticsActivity;
import com.raltetor.txg.offer.orders.MyOrdersActivity;
import com.raltetor.txg.offer.orders.TradeEvaluationActivity;
import com.raltetor.txg.offer.views.gridpassword.GridPasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** My orders by state from the member centre: cancel, pay again, confirm receipt with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /**
     * entry is the member-centre view id for a state, such as R.id.ll_wait_receive, and decides
     * which state's page the screen opens on.
     */
    private static MyOrdersActivity orders(int entry) throws Exception {
        return Steps.tap(Steps.centre(), entry, MyOrdersActivity.class);
    }

    private static ListView list(MyOrdersActivity a) {
        // Reads the list on the pager's current page, so after a page change it returns a
        // different list.
        return Steps.list(Steps.page(a));
    }

    private static String status(String orderId) {
        return StubServer.find("orders", "Id", orderId).get("Status").getAsString();
    }

    /** Taps "确认收货" on the order's row and types the pay password; returns the password popup. */
    private static View confirmReceipt(MyOrdersActivity a, String row, String password) throws InterruptedException {
        // Settles after typing the password, so the server's answer is in before the popup is
        // returned for checks.
        Steps.row(list(a), row).findViewById(R.id.tv_confirm).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((GridPasswordView) pop.findViewById(R.id.gpv_normal)).setPassword(password);
        Screens.settle();
        return pop;
    }

    @Test
    public void listsByStateAndConfirmsReceiptWithThePayPassword() throws Exception {
        MyOrdersActivity a = orders(R.id.ll_wait_receive);                 // 待收货
        String rows = Steps.rows(list(a));
        assertTrue(rows, rows.contains("小米 14 12+256G 白色") && rows.contains("等待收货") && rows.contains("共2件商品"));
        // The iPhone order is in another state, so this list must leave it out.
        assertFalse(rows, rows.contains("Apple iPhone 15"));

        View pop = confirmReceipt(a, "小米 14", "135790");
        // A correct password moves o-1002 to status 70 and turns the popup into 交易成功; with that
        // order gone, the page shows its empty view.
        assertEquals("70", status("o-1002"));
        assertEquals("交易成功", Steps.text(pop, R.id.tv_pop_title));
        assertEquals(View.VISIBLE, Steps.page(a).findViewById(R.id.ll_order_empty).getVisibility());
        pop.findViewById(R.id.ll_evluate).performClick();                  // 去评价
        TradeEvaluationActivity e = Steps.open(Steps.next(a), TradeEvaluationActivity.class);
        assertTrue(Steps.rows(Steps.list(e.getWindow().getDecorView())).contains("20261208140500"));

        ((ViewPager) a.findViewById(R.id.indicator_pager)).setCurrentItem(4);   // 交易成功
        Screens.settle();
        rows = Steps.rows(list(a));
        // The 交易成功 page must show 20261120090000 and leave out both 20261208140500 and
        // 20261212102000.
        assertTrue(rows, rows.contains("20261120090000") && !rows.contains("20261208140500") && !rows.contains("20261212102000"));
    }

    @Test
    public void ordersToReceiveShowAgainAfterTheListWasEmpty() throws Exception {
        StubServer.find("orders", "Id", "o-1002").addProperty("Status", "20");     // not sent yet
        MyOrdersActivity a = orders(R.id.ll_wait_receive);
        // With no order in that state, the page shows its empty view.
        assertEquals(View.VISIBLE, Steps.page(a).findViewById(R.id.ll_order_empty).getVisibility());
        StubServer.find("orders", "Id", "o-1002").addProperty("Status", "30");     // sent meanwhile
        ViewPager pager = a.findViewById(R.id.indicator_pager);
        // Leaving for page 4 and coming back is what makes the 待收货 page load again.
        pager.setCurrentItem(4);
        Screens.settle();
        pager.setCurrentItem(3);                                            // back on 待收货: it reloads
        Screens.settle();
        View page = Steps.page(a);
        assertEquals(View.VISIBLE, page.findViewById(R.id.pull_to_refresh_listView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_order_empty).getVisibility());
        assertTrue(Steps.rows(list(a)).contains("小米 14 12+256G 白色"));
    }

    @Test
    public void cancelsAnUnpaidOrderWithAReasonAndPaysAnotherAgain() throws Exception {
        MyOrdersActivity a = orders(R.id.ll_wait_pay);                     // 待支付
        Steps.row(list(a), "定制手机支架").findViewById(R.id.tv_cancle_order).performClick();
        Screens.settle();
        Steps.confirm();                                                    // no reason chosen yet
        Steps.toast("请选择取消原因");
        // Without a reason nothing is sent, and o-0002 keeps status 10.
        assertEquals("10", status("o-0002"));
        Steps.pick(Steps.dialogList(), "卖家缺货");
        Steps.confirm();
        Steps.toast("取消订单成功");
        assertEquals("40", status("o-0002"));
        // The chosen reason is stored as the id r0-03, not as its words.
        assertEquals("r0-03", StubServer.find("orders", "Id", "o-0002").get("CancelReason").getAsString());
        String rows = Steps.rows(list(a));
        // The cancelled order leaves the unpaid list while 20261214153000 stays.
        assertTrue(rows, rows.contains("20261214153000") && !rows.contains("20261215094500"));

        Steps.row(list(a), "20261214153000").findViewById(R.id.tv_pay).performClick();   // 去付款
        DiscountAndLogisticsActivity pay = Steps.open(Steps.next(a), DiscountAndLogisticsActivity.class);
        // The pay screen shows that order's price, ¥3809.00.
        assertEquals("¥3809.00", Steps.text(pay.getWindow().getDecorView(), R.id.tv_order_price));

        ((ViewPager) a.findViewById(R.id.indicator_pager)).setCurrentItem(0);   // 全部: 删除订单 on the cancelled order
        Screens.settle();
        // The row is kept so that the same delete button can be pressed twice, the first time with
        // the stored status changed behind the screen.
        View cancelled = Steps.row(list(a), "20261215094500");
        StubServer.find("orders", "Id", "o-0002").addProperty("Status", "10");   // another state: refused
        cancelled.findViewById(R.id.tv_delete).performClick();
        // Deleting is refused while the stored status is not 40, and the toast names the order
        // number.
        Steps.toast("订单20261215094500未取消，不能删除");
        StubServer.find("orders", "Id", "o-0002").addProperty("Status", "40");
        cancelled.findViewById(R.id.tv_delete).performClick();
        Steps.toast("删除订单成功");
        Screens.settle();                                                   // the list reloads
        // After the delete the order is gone from the stub data and, once the list reloads, from
        // the list.
        assertNull(StubServer.find("orders", "Id", "o-0002"));
        assertFalse(Steps.rows(list(a)).contains("20261215094500"));
    }

    @Test
    public void aWrongPasswordKeepsTheOrderAndOnlyOneAddressPaysTogether() throws Exception {
        MyOrdersActivity a = orders(R.id.ll_wait_receive);
        View pop = confirmReceipt(a, "小米 14", "123456");
        // A wrong password shows the error inside the popup and leaves o-1002 at status 30.
        assertEquals("支付密码错误", Steps.text(pop, R.id.tv_pay_pwd_error));
        assertEquals("30", status("o-1002"));

        a = orders(R.id.ll_wait_pay);                                       // two orders to one address pay together
        Steps.row(list(a), "20261214153000").findViewById(R.id.che_select).performClick();
        Steps.row(list(a), "20261215094500").findViewById(R.id.che_select).performClick();
        Steps.page(a).findViewById(R.id.tv_many_pay).performClick();       // 合并付款
        Intent merged = Steps.next(a);
        assertEquals(DiscountAndLogisticsActivity.class.getName(), merged.getComponent().getClassName());
        // The merged payment carries both order ids as one JSON array string, in exactly this
        // order.
        assertEquals("[\"o-0002\",\"o-0001\"]", merged.getStringExtra("orderIds"));

        // Giving o-0002 another address makes the second tick refuse the merge with a toast.
        StubServer.find("orders", "Id", "o-0002").addProperty("Address", "广东省广州市天河区天河路208号天河城5楼");
        a = orders(R.id.ll_wait_pay);
        Steps.row(list(a), "20261214153000").findViewById(R.id.che_select).performClick();
        Steps.row(list(a), "20261215094500").findViewById(R.id.che_select).performClick();
        Steps.toast("不同收货地址不能合并支付！");
    }

    @Test
    public void aPaymentBackFromTheSecondPageReloadsTheFirstPageOnce() throws Exception {
        MyOrdersActivity a = orders(R.id.rl_all);                          // 全部: 7 orders, 5 a page
        ListView l = list(a);
        // Only the first five rows are loaded at first.
        assertEquals(5, l.getAdapter().getCount());
        // Selecting the last row, scrolling a screen further and reporting the scroll as idle asks
        // for the next page, which adds the last two orders to make seven.
        l.setSelection(4);                                                  // scrolled to the end: page 2
        Screens.settle();
        l.scrollListBy(l.getHeight());
        Screens.settle();
        shadowOf(l).getOnScrollListener().onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Screens.settle();
        assertEquals(7, l.getAdapter().getCount());

        Steps.row(l, "20261214153000").findViewById(R.id.tv_pay).performClick();   // 去付款
        // A result with code 999 from the pay screen reloads the list, which must start over at
        // one page of five rather than keep seven.
        shadowOf(a).receiveResult(Steps.next(a), 999, null);                // the order changed: the list reloads
        Screens.settle();
        String rows = Steps.rows(list(a));
        assertEquals(rows, 5, list(a).getAdapter().getCount());
    }
}
