/*
 * Checks the path from a chosen cart row to a stored order and on to payment. ConfirmOrderActivity
 * shows the address and totals; its pay tap writes to the orders table and clears the ordered cart
 * row. DiscountAndLogisticsActivity then applies coupons and CXT cards before go_pay creates a pay
 * order. Other tests cover four cases: the screen's state across pause and resume, a missing
 * address, a cart row removed before submit, and a server error, where pay stays clickable and no
 * new order is added.
 */
package com.raltetor.txg.offer.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.cashierdesk.DiscountAndLogisticsActivity;
import com.raltetor.txg.offer.coupon.SelectCouponActivity;
import com.raltetor.txg.offer.membercenter.AddNewAddress;
import com.raltetor.txg.offer.orders.ConfirmOrderActivity;
import com.raltetor.txg.offer.xtc.CXTCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** From the cart to a stored order: address, express, remark; then coupons, CXT cards and go_pay. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /** The cart tab with the row chosen, and the confirm screen its "结算" opens. */
    private static ConfirmOrderActivity confirmFromCart(String row) throws Exception {
        MainActivity main = Views.tab(R.id.rl_offer);
        Views.in(main.getWindow().getDecorView(), R.id.check_child, row).performClick();
        Screens.settle();
        // Paying with exactly one row chosen opens the confirm screen for that row.
        main.findViewById(R.id.tv_go_to_pay).performClick();
        return Views.open(Views.next(main), ConfirmOrderActivity.class);
    }

    private static JsonObject newestOrder() {
        // The newest order is the last element of the orders table; on an empty table get(-1)
        // would throw.
        JsonArray orders = StubServer.table("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void submitStoresTheOrderAndTheNextStepsFollowIt() throws Exception {
        ConfirmOrderActivity confirm = confirmFromCart("128G 黑色 国行");
        String shown = Views.shown(confirm);
        assertTrue(shown, shown.contains("张伟") && shown.contains("广东省深圳市福田区华强北路1002号赛格广场12楼"));
        assertEquals("¥10615.00", Views.text(confirm, R.id.tv_total_price));  // 2 × 5299 + 12 for one piece + 5 more
        confirm.findViewById(R.id.rl_express).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list_express)).performItemClick(null, 1, 1);
        assertEquals("¥10618.00", Views.text(confirm, R.id.tv_total_price));  // 顺丰到付: 20 up to 2 pieces
        ((EditText) confirm.findViewById(R.id.edt_remark)).setText("下午送货");
        confirm.findViewById(R.id.tv_pay).performClick();
        Intent next = Views.next(confirm);

        // The stored order carries the seller of the chosen row, status 10, the shown total and
        // the typed remark; only the ordered row c-0001 leaves the cart.
        JsonObject order = newestOrder();
        assertEquals("u-1001", order.get("SellerId").getAsString());
        assertEquals("10", order.get("Status").getAsString());
        assertEquals(10618.0, order.get("Total").getAsDouble(), 0.001);
        assertEquals("下午送货", order.get("Remark").getAsString());
        assertEquals(null, StubServer.find("carts", "Id", "c-0001"));
        assertNotNull(StubServer.find("carts", "Id", "c-0002"));

        DiscountAndLogisticsActivity dis = Views.open(next, DiscountAndLogisticsActivity.class);
        assertEquals("¥10618.00", Views.text(dis, R.id.tv_order_price));
        // Two coupons and two CXT cards are offered for this order.
        assertEquals("2张可用", Views.text(dis, R.id.tv_coupon_num));
        assertEquals("2张可用", Views.text(dis, R.id.tv_xtcard_num));
        dis.findViewById(R.id.rl_get_coupon).performClick();
        assertTrue(Views.shown(Views.open(Views.next(dis), SelectCouponActivity.class)).contains("包邮券（满500可用）"));

        dis.findViewById(R.id.rl_select_xtcard).performClick();
        Intent pick = Views.next(dis);
        CXTCardActivity cards = Views.open(pick, CXTCardActivity.class);
        ((ListView) cards.findViewById(R.id.lv_cxt_card)).performItemClick(null, 0, 0);     // 320.00 left on it
        cards.findViewById(R.id.btn_confirm).performClick();
        // The card screen's result is parceled and handed back to dis with receiveResult, so dis
        // applies the chosen card as on a real return.
        shadowOf(dis).receiveResult(pick, shadowOf(cards).getResultCode(), Views.parceled(shadowOf(cards).getResultIntent()));
        assertEquals("1张，抵扣320.00", Views.text(dis, R.id.tv_used_xtcard));
        // 10618.00 − 320.00 = 10298.00 is left to pay.
        assertEquals("¥10298.00", Views.text(dis, R.id.tv_bottom_price));

        dis.findViewById(R.id.btn_go_to_pay).performClick();
        Intent web = Views.next(dis);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        assertTrue(url, url.startsWith("https://m.shop.example/usercenter/pay/cashier?orderno="));
        // The pay order number is the text after the first '=' in the cashier URL, and its
        // OrderMoney is the amount left after the card.
        JsonObject pay = StubServer.find("pay_orders", "PayOrderNo", url.substring(url.indexOf('=') + 1));
        assertEquals(10298.0, pay.get("OrderMoney").getAsDouble(), 0.001);
        assertEquals("SF", order.get("ShipperCode").getAsString());
    }

    @Test
    public void theRemarkAndTheExpressStayWhenTheScreenComesBack() throws Exception {
        MainActivity main = Views.tab(R.id.rl_offer);
        Views.in(main.getWindow().getDecorView(), R.id.check_child, "128G 黑色 国行").performClick();
        Screens.settle();
        main.findViewById(R.id.tv_go_to_pay).performClick();
        // Built with buildActivity rather than Views.open, so the controller can pause and resume
        // this same screen.
        ActivityController<ConfirmOrderActivity> c = Robolectric.buildActivity(ConfirmOrderActivity.class, Views.parceled(Views.next(main))).setup();
        Screens.settle();
        ConfirmOrderActivity confirm = c.get();
        confirm.findViewById(R.id.rl_express).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list_express)).performItemClick(null, 1, 1);
        ((EditText) confirm.findViewById(R.id.edt_remark)).setText("下午送货");
        confirm.findViewById(R.id.rl_selected_address).performClick();   // the address list, left with back
        // Pausing and resuming, as after leaving the address list, must keep the chosen express
        // and the remark, which the total and the stored order then show.
        c.pause().resume();
        Screens.settle();
        assertEquals("¥10618.00", Views.text(confirm, R.id.tv_total_price));
        confirm.findViewById(R.id.tv_pay).performClick();
        Screens.settle();
        assertEquals("下午送货", newestOrder().get("Remark").getAsString());
        assertEquals(10618.0, newestOrder().get("Total").getAsDouble(), 0.001);
    }

    @Test
    public void anAddressIsNeededEntriesMustStillBeThereAndCardsStayUnderTheTotal() throws Exception {
        JsonArray addresses = StubServer.table("addresses");
        // Removes every address of the user, so the confirm screen asks for one and its positive
        // button opens AddNewAddress.
        for (JsonObject a : StubServer.where("addresses", "UserId", "u-0001")) addresses.remove(a);
        ConfirmOrderActivity confirm = confirmFromCart("128G 黑色 国行");
        assertEquals("您还没有设置默认收货地址，请设置收货地址", Views.dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals(AddNewAddress.class.getName(), Views.next(confirm).getComponent().getClassName());

        // Serves and logs in again, as the @Before step does, before the second part.
        Screens.serve();
        Screens.logIn();
        confirm = confirmFromCart("12+512G 雅川青");
        // c-0002 is removed after the confirm screen has loaded it, so submit is refused, no order
        // is added and pay stays clickable.
        StubServer.table("carts").remove(StubServer.find("carts", "Id", "c-0002"));  // deleted meanwhile
        int orders = StubServer.table("orders").size();
        confirm.findViewById(R.id.tv_pay).performClick();
        Screens.settle();
        assertEquals("购物车商品已失效，请刷新进货单", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, StubServer.table("orders").size());
        assertTrue(confirm.findViewById(R.id.tv_pay).isClickable());

        confirm.findViewById(R.id.rl_papercard).performClick();          // its card row lists the usable cards
        assertTrue(Views.shown(Views.open(Views.next(confirm), CXTCardActivity.class)).contains("320.00"));

        // the cards for the order of 96.00: a 320 card covers it, a second one is refused
        Intent gift = new Intent(RuntimeEnvironment.getApplication(), DiscountAndLogisticsActivity.class).putExtra("orderIds", "[\"o-0002\"]");
        // Choosing both cards: the first card's 320 already covers the 96.00 order, so choosing
        // the second brings the toast.
        DiscountAndLogisticsActivity dis = Views.open(gift, DiscountAndLogisticsActivity.class);
        dis.findViewById(R.id.rl_select_xtcard).performClick();
        ListView list = Views.open(Views.next(dis), CXTCardActivity.class).findViewById(R.id.lv_cxt_card);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        assertEquals("您选中的卡片额度已经超出商品总额。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerErrorOnSubmitLetsPayBeTappedAgain() throws Exception {
        ConfirmOrderActivity confirm = confirmFromCart("128G 黑色 国行");
        StubServer.find("carts", "Id", "c-0001").remove("BuyCount");      // the server fails on it: HTTP 500
        int orders = StubServer.table("orders").size();
        confirm.findViewById(R.id.tv_pay).performClick();
        Screens.settle();
        // After the failed submit, pay is clickable again and the orders table keeps its size.
        assertTrue(confirm.findViewById(R.id.tv_pay).isClickable());
        assertEquals(orders, StubServer.table("orders").size());
    }
}
