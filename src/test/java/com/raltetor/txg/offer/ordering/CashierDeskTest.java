/*
 * Follows an order from the discount screen to payment. go_pay opens a WebViewActivity whose
 * loaded page is fetched over the network, and its HtmlcallJava links are replayed through the
 * activity's CallFromJS bridge to reach CashierDeskActivity. The tests pay from the balance with
 * the on-screen pay keyboard, and check refusals for a wrong password, for the other pay methods
 * and for a pay order already paid, reading outcomes from StubServer tables. The page and link
 * matcher are shared fields: cashierFor fills them and tapLink consumes them in order.
 */
package com.raltetor.txg.offer.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.cashierdesk.CashierDeskActivity;
import com.raltetor.txg.offer.cashierdesk.DiscountAndLogisticsActivity;
import com.raltetor.txg.offer.cashierdesk.OrderTransferPayActivity;
import com.raltetor.txg.offer.orders.OrderSuccessActivity;
import com.raltetor.txg.offer.shopcartthreelevel.ShopCartThreeLevelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * The cashier: go_pay opens the stand-in's cashier page, whose links call the app's bridge; the desk
 * pays from the balance with the pay password, Alipay and WeChat answer unpaid; the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierDeskTest {
    /**
     * Set by cashierFor; tapLink calls the bridge on this page, and later intents are read from
     * it.
     */
    private WebViewActivity page;
    /**
     * Runs over the cashier page's HTML; each find moves it forward, so the first tapLink reaches
     * the first link and a later one the next.
     */
    private Matcher links;

    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /** "去支付" for the orders (as pay again builds it), then the cashier page's link the user taps. */
    private CashierDeskActivity cashierFor(String orderId) throws Exception {
        // The order ids go in as a JSON array of strings, the same form the pay again intent is
        // checked to carry.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DiscountAndLogisticsActivity.class).putExtra("orderIds", "[\"" + orderId + "\"]");
        DiscountAndLogisticsActivity dis = Views.open(i, DiscountAndLogisticsActivity.class);
        dis.findViewById(R.id.btn_go_to_pay).performClick();
        page = Views.open(Views.next(dis), WebViewActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.web_url_content)).getLastLoadedUrl();
        // The URL the WebView last loaded is opened with URL.openStream and decoded as UTF-8, so
        // the links are read from the page text itself.
        try (InputStream in = new URL(url).openStream()) {
            // Captures the two single-quoted arguments and the true or false flag of each
            // HtmlcallJava call; an argument containing a quote would not match.
            links = Pattern.compile("HtmlcallJava\\('([^']*)','([^']*)',(true|false)\\)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        tapLink();                                                          // 在线支付
        return Views.open(Views.next(page), CashierDeskActivity.class);
    }

    private void tapLink() {
        // Fails the test when no further link is left on the page.
        assertTrue(links.find());
        page.new CallFromJS().HtmlcallJava(links.group(1), links.group(2), Boolean.parseBoolean(links.group(3)));
    }

    private static View keyboard() {
        // The pay keyboard is taken as the latest popup window of the application, so this must
        // run after the confirm tap opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void type(View keyboard, String digits) throws InterruptedException {
        // Index i of keys is the key for digit i, so c - '0' picks it; any character other than a
        // digit would index outside the array.
        int[] keys = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};
        for (char c : digits.toCharArray()) keyboard.findViewById(keys[c - '0']).performClick();
        // Settles once after the last digit, so work started by the typed password is done before
        // the caller asserts.
        Screens.settle();
    }

    private static String balance() {
        // TotalBalance is read as a string, so the assertions compare exact text such as 8771.50.
        return StubServer.find("witness_accounts", "UserId", "u-0001").get("TotalBalance").getAsString();
    }

    @Test
    public void paysFromTheBalanceWithThePayPassword() throws Exception {
        CashierDeskActivity desk = cashierFor("o-0001");
        assertEquals("¥3809.00", Views.text(desk, R.id.tv_order_price));
        assertEquals("可用余额12580.50", Views.text(desk, R.id.tv_available_balance));
        desk.findViewById(R.id.rl_select_balance).performClick();
        // The confirm tap opens the pay keyboard that type then fills.
        desk.findViewById(R.id.ll_confirm_pay).performClick();
        type(keyboard(), "135790");

        // A correct password moves the order to status 20 and takes 3809.00 from the balance:
        // 12580.50 − 3809.00 = 8771.50.
        assertEquals("20", StubServer.find("orders", "Id", "o-0001").get("Status").getAsString());
        assertEquals("8771.50", balance());
        OrderSuccessActivity done = Views.open(Views.next(desk), OrderSuccessActivity.class);
        assertEquals("支付成功", Views.text(done, R.id.tv_pay_status));
        assertEquals("余额支付", Views.text(done, R.id.tv_pay_type));
        assertEquals("¥3809.00", Views.text(done, R.id.tv_pay_price));
        // From the result screen the cart opens as ShopCartThreeLevelActivity, whose count dialog
        // stores a typed count just as the cart tab does.
        done.findViewById(R.id.ll_my_cart).performClick();
        ShopCartThreeLevelActivity cart = Views.open(Views.next(done), ShopCartThreeLevelActivity.class);
        assertTrue(Views.shown(cart).contains("华为 Mate 60 Pro 12+512G 雅川青"));
        Views.in(cart.getWindow().getDecorView(), R.id.tv_count, "12+512G 雅川青").performClick();    // a typed count is stored
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_count)).setText("3");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        Screens.settle();
        assertEquals(3, StubServer.find("carts", "Id", "c-0002").get("BuyCount").getAsInt());

        // This reaches the second link of the same page, because links kept its place after
        // cashierFor's tap.
        tapLink();                                                          // 转账支付
        assertTrue(Views.shown(Views.open(Views.next(page), OrderTransferPayActivity.class)).contains("请通过银行转账支付该订单"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndAlipayAndWeChatLeaveTheOrderUnpaid() throws Exception {
        CashierDeskActivity desk = cashierFor("o-0002");                    // a gift order: Alipay and WeChat offered
        desk.findViewById(R.id.rl_select_balance).performClick();
        desk.findViewById(R.id.ll_confirm_pay).performClick();
        View keyboard = keyboard();
        // A wrong password shows the error inside the keyboard and leaves the balance at 12580.50.
        type(keyboard, "123456");
        assertEquals("支付密码错误", ((android.widget.TextView) keyboard.findViewById(R.id.tv_pay_pwd_error)).getText().toString());
        assertEquals("12580.50", balance());

        // This order shows the ll_alipay option as well as the balance.
        assertEquals(View.VISIBLE, desk.findViewById(R.id.ll_alipay).getVisibility());
        desk.findViewById(R.id.rl_alipay).performClick();
        desk.findViewById(R.id.ll_confirm_pay).performClick();
        // Waits until the failure toast appears, then asserts it.
        Screens.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        desk.findViewById(R.id.rl_weixin).performClick();
        desk.findViewById(R.id.ll_confirm_pay).performClick();
        Screens.settle();
        // The rl_weixin attempt starts no next screen, the order keeps status 10 and every pay
        // order of the user keeps status 1.
        assertNull(shadowOf(desk).getNextStartedActivity());
        assertEquals("10", StubServer.find("orders", "Id", "o-0002").get("Status").getAsString());
        for (JsonObject p : StubServer.where("pay_orders", "UserId", "u-0001")) assertEquals(1, p.get("Status").getAsInt());
    }

    @Test
    public void aRefusedPaymentShowsWhyAndOffersToPayAgain() throws Exception {
        CashierDeskActivity desk = cashierFor("o-0001");
        // Setting the user's pay orders to status 2 before paying makes the payment fail with the
        // reason checked below, and the balance stays unchanged.
        for (JsonObject p : StubServer.where("pay_orders", "UserId", "u-0001")) p.addProperty("Status", 2);  // paid meanwhile
        desk.findViewById(R.id.rl_select_balance).performClick();
        desk.findViewById(R.id.ll_confirm_pay).performClick();
        type(keyboard(), "135790");
        OrderSuccessActivity failed = Views.open(Views.next(desk), OrderSuccessActivity.class);
        assertEquals("支付失败", Views.text(failed, R.id.tv_pay_status));
        assertEquals("失败原因\n该支付单已支付", Views.text(failed, R.id.tv_fail));
        assertEquals("12580.50", balance());
        // Pay again returns to DiscountAndLogisticsActivity with the same one-order JSON array.
        failed.findViewById(R.id.btn_pay_again).performClick();
        Intent again = Views.next(failed);
        assertEquals(DiscountAndLogisticsActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("[\"o-0001\"]", again.getStringExtra("orderIds"));
    }
}
