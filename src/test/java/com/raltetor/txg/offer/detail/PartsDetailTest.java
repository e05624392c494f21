/*
 * Exercises the parts detail screen: price tiers, the SKU sheet with its count dialog, adding to
 * the cart, the service notes and buying now, plus refused counts and SKUs of two levels. open
 * starts the screen for an RProductId and waits until the server log shows the cart-count request,
 * so later reads see a loaded page. row builds a row of the sheet's list, and text reads a label
 * of a dialog. Results are checked against the carts and orders tables as well as the views.
 */
package com.raltetor.txg.offer.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.orders.ConfirmOrderActivity;
import com.raltetor.txg.offer.parts.PartsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Parts detail: price tiers, SKU counts, add to cart, tips, buying now. */
@RunWith(RobolectricTestRunner.class)
public class PartsDetailTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /** As the home page opens a part: its RProductId under "skuId"; waits for the cart badge, the chain's end. */
    static PartsDetailActivity open(String rproductId) throws Exception {
        // The part's RProductId goes under the "skuId" extra, and the test fails if idleUntil
        // returns false.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PartsDetailActivity.class).putExtra("skuId", rproductId);
        PartsDetailActivity a = Robolectric.buildActivity(PartsDetailActivity.class, i).setup().get();
        assertTrue(Screens.idleUntil(() -> StubServer.LOG.toString().contains("carts/total_count")));
        Screens.settle();
        return a;
    }

    /** The SKU selection sheet: its list row's view (id). */
    static View row(Dialog sheet, int position, int id) {
        ListView lv = sheet.findViewById(R.id.lv_listView);
        // With no convert view, each call inflates a new row bound to that position, so a click
        // goes through the adapter's listeners for that row.
        return lv.getAdapter().getView(position, null, lv).findViewById(id);
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void chooseCountsAddToCartAndReadTips() throws Exception {
        PartsDetailActivity a = open("rp-0005");
        assertEquals("iPhone 13 屏幕总成 原装拆机", ((TextView) a.findViewById(R.id.tv_product_name)).getText().toString());
        // Three price tiers are shown, and the cart badge reads 3 before anything is added.
        assertEquals(3, ((GridView) a.findViewById(R.id.gv_price)).getAdapter().getCount());
        assertEquals("3", ((TextView) a.findViewById(R.id.tv_red_cart_num)).getText().toString());

        a.findViewById(R.id.rel_select_sku).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Row 0's count is set to 12 through its dialog and row 1 gets one through plus, 13 pieces
        // in all.
        row(sheet, 0, R.id.tv_count).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.edt_count)).setText("12");
        count.findViewById(R.id.btn_dialog_positive).performClick();
        row(sheet, 1, R.id.tv_add).performClick();
        // 13 pieces: the first tier (5 up), a PLUS member pays its VIP price 660
        assertEquals("13", text(sheet, R.id.tv_select_number));
        // 13 pieces at 660 each: 13 × 660 = 8580.00.
        assertEquals("¥8580.00", text(sheet, R.id.tv_select_money));
        assertEquals("黑色,白色", ((TextView) a.findViewById(R.id.tv_select_sku)).getText().toString());

        // added onto the user's entry of this part (3 black, 2 white)
        sheet.findViewById(R.id.tv_dialog_addcart).performClick();
        Screens.settle();
        assertEquals("加入进货单成功", ShadowToast.getTextOfLatestToast());
        // The existing entry c-0003 grows instead of a new one being made: black 3 + 12 = 15,
        // white 2 + 1 = 3, BuyCount 15 + 3 = 18.
        JsonObject c = StubServer.find("carts", "Id", "c-0003");
        JsonArray d = c.getAsJsonArray("Details");
        assertEquals(15, d.get(0).getAsJsonObject().get("Count").getAsInt());
        assertEquals(3, d.get(1).getAsJsonObject().get("Count").getAsInt());
        assertEquals(18, c.get("BuyCount").getAsInt());

        // the buyer service notes of parts; one with a page opens it
        a.findViewById(R.id.rl_tips).performClick();
        // Two notes are listed, and clicking row 0 starts WebViewActivity with that note's page
        // under "url".
        ListView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tips_listView);
        assertEquals(2, tips.getAdapter().getCount());
        shadowOf(tips).performItemClick(0);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.offer.example/help/warranty?s=app", web.getStringExtra("url"));

        // 立即购买 goes on to the order confirmation with just these 13 in an entry of their own;
        // the order holds them and the cart's entry stays as it was
        sheet.findViewById(R.id.tv_dialog_buy).performClick();
        Screens.settle();
        // The sheet still holds the 13 after adding to the cart, so the order made from buy-now
        // counts 13.
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), buy.getComponent().getClassName());
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, buy).setup().get();
        Screens.settle();
        assertEquals("共13件商品 总金额: ", ((TextView) confirm.findViewById(R.id.tv_total_count)).getText().toString());
        confirm.findViewById(R.id.tv_pay).performClick();
        Screens.settle();
        JsonArray orders = StubServer.table("orders");
        assertEquals(13, orders.get(orders.size() - 1).getAsJsonObject().get("TotalCount").getAsInt());
        // The cart entry's BuyCount stays at 18, so buying now left the entry unchanged.
        assertEquals(18, StubServer.find("carts", "Id", "c-0003").get("BuyCount").getAsInt());
    }

    @Test
    public void countChecksAndTwoLevelSkus() throws Exception {
        PartsDetailActivity a = open("rp-0005");
        a.findViewById(R.id.rel_select_sku).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The log size is taken here so the end can prove that none of the refused actions sent a
        // request.
        int n = StubServer.LOG.size();
        sheet.findViewById(R.id.tv_dialog_addcart).performClick();
        assertEquals("请选择规格和数量", ShadowToast.getTextOfLatestToast());
        // a count of 0 is refused and its dialog stays
        row(sheet, 0, R.id.tv_add).performClick();
        row(sheet, 0, R.id.tv_count).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.edt_count)).setText("0");
        count.findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals("商品数量不能为0", ShadowToast.getTextOfLatestToast());
        // The count dialog is still showing after the refusal and is dismissed before the next
        // action.
        assertTrue(count.isShowing());
        count.dismiss();
        // buying needs the first tier's minimum (5)
        sheet.findViewById(R.id.tv_dialog_buy).performClick();
        assertEquals("商品最小起批量5", ShadowToast.getTextOfLatestToast());
        Screens.settle();
        // The log size is unchanged after settling: the empty add, the zero count and a buy of 1
        // against the minimum of 5 sent nothing.
        assertEquals(n, StubServer.LOG.size());

        // SKUs of two levels: a tab per capacity, the quality rows under it
        PartsDetailActivity b = open("rp-0006");
        // rp-0006 has SKUs of two levels, and before any choice the label names both levels.
        assertEquals("选择容量,品质", ((TextView) b.findViewById(R.id.tv_select_sku)).getText().toString());
        b.findViewById(R.id.rel_select_sku).performClick();
        Dialog two = ShadowDialog.getLatestDialog();
        LinearLayout tabs = two.findViewById(R.id.ll_top_title);
        assertEquals(2, tabs.getChildCount());
        // The second capacity tab and then plus on its first quality row give "4200mAh/高容", and
        // the cart detail is stored with SkuId ps-0063.
        tabs.getChildAt(1).performClick();
        row(two, 0, R.id.tv_add).performClick();
        assertEquals("4200mAh/高容", ((TextView) b.findViewById(R.id.tv_select_sku)).getText().toString());
        two.findViewById(R.id.tv_dialog_addcart).performClick();
        Screens.settle();
        JsonObject c = StubServer.find("carts", "RProductId", "rp-0006");
        assertEquals("ps-0063", c.getAsJsonArray("Details").get(0).getAsJsonObject().get("SkuId").getAsString());
    }
}
