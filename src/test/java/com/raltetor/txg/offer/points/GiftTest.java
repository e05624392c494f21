/*
 * Covers the gift list opened with the GIFTS category under the nameFlag extra: its default order,
 * the price-area and category filters, a gift's detail page, and its SKU sheet with per-row
 * counts. It then follows adding to the cart and buying through to the cashier desk. list() waits
 * until the cart-count request shows in StubServer.LOG. detail() opens a row and waits until the
 * cart badge is visible, so later badge reads see a loaded value. row() and count() work on row
 * views built from the sheet's list adapter.
 */
package com.raltetor.txg.offer.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.cashierdesk.CashierDeskActivity;
import com.raltetor.txg.offer.cashierdesk.DiscountAndLogisticsActivity;
import com.raltetor.txg.offer.gift.GiftDetailActivity;
import com.raltetor.txg.offer.gift.GiftListActivity;
import com.raltetor.txg.offer.orders.ConfirmOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The gifts by price area and category, a gift's SKUs and counts, added to the cart. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {
    private static final String GIFTS = "c49fec58-5103-4fbf-b32e-98078ee79018";

    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /** As the home menu and the categories tab open it: the gift category under "nameFlag". */
    private static GiftListActivity list() throws Exception {
        GiftListActivity a = Go.open(Go.intent(GiftListActivity.class).putExtra("nameFlag", GIFTS), GiftListActivity.class);
        // Asserting the wait turns a missing cart-count request into a failure here, instead of a
        // confusing empty list later.
        assertTrue(Screens.idleUntil(() -> StubServer.LOG.toString().contains("carts/total_count")));
        return a;
    }

    private static String titles(GiftListActivity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        StringBuilder sb = new StringBuilder();
        // The loop stops one short of getItemCount, leaving out the adapter's final position. Each
        // position is bound into a newly created holder, so every row is read, not only those laid
        // out.
        for (int i = 0; i < rv.getAdapter().getItemCount() - 1; i++) {
            RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
            rv.getAdapter().bindViewHolder(h, i);
            sb.append(((TextView) h.itemView.findViewById(R.id.tv_product_name)).getText()).append(',');
        }
        return sb.toString();
    }

    /** Picks the row of a drop-down (price areas, categories) that shows the text. */
    private static void pick(GiftListActivity a, int tab, String text) throws Exception {
        a.findViewById(tab).performClick();
        // The tab click opens a PopupWindow, and the latest one the application shadow recorded is
        // taken as that drop-down.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView l = p.getContentView().findViewById(R.id.rank_listView);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (Screens.texts(l.getAdapter().getView(i, null, l)).contains(text)) {
                l.performItemClick(null, i, i);
                Screens.settle();
                return;
            }
        }
        throw new AssertionError(text);
    }

    private static GiftDetailActivity detail(GiftListActivity a, int row, String rproductId) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives only laid-out rows, so the row must be on screen.
        // Every call here uses row 0.
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent i = Go.next(a);
        // The row must pass the product id as the skuId extra before its detail is opened.
        assertEquals(rproductId, i.getStringExtra("skuId"));
        GiftDetailActivity d = Go.open(i, GiftDetailActivity.class);
        assertTrue(Screens.idleUntil(() -> d.findViewById(R.id.tv_red_cart_num).getVisibility() == View.VISIBLE));
        return d;
    }

    /** The SKU sheet's row view (id). */
    private static View row(Dialog sheet, int position, int id) {
        ListView lv = sheet.findViewById(R.id.lv_listView);
        // Each call inflates a new row from the adapter rather than finding the displayed one. A
        // click on it acts through whatever listener getView attached.
        return lv.getAdapter().getView(position, null, lv).findViewById(id);
    }

    private static Dialog count(Dialog sheet, int position, String n) {
        row(sheet, position, R.id.tv_count).performClick();
        // The count view opens a quantity dialog, taken here as the latest dialog. It is returned
        // so a caller can check whether it stayed open.
        Dialog c = ShadowDialog.getLatestDialog();
        ((EditText) c.findViewById(R.id.edt_count)).setText(n);
        c.findViewById(R.id.btn_dialog_positive).performClick();
        return c;
    }

    @Test
    public void pickAPriceAreaAndAddAGiftToTheCart() throws Exception {
        GiftListActivity a = list();
        assertEquals("新年礼品季", Go.text(a, R.id.tv_tips_gift));
        // cheapest first (their lowest tier)
        assertEquals("定制LOGO金属钥匙扣,定制帆布袋,品牌数据线礼盒,迷你蓝牙音箱,无线充电器礼品套装,商务保温杯礼盒,", titles(a));
        // The 30-50 area leaves one gift, and the tab's label takes the area's text.
        pick(a, R.id.ll_region, "30-50");
        assertEquals("30-50", Go.text(a, R.id.tv_region));
        assertEquals("迷你蓝牙音箱,", titles(a));

        GiftDetailActivity d = detail(a, 0, "rp-0703");
        assertEquals("迷你蓝牙音箱", Go.text(d, R.id.tv_product_name));
        assertEquals("3", Go.text(d, R.id.tv_red_cart_num));
        d.findViewById(R.id.rel_select_sku).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // a box (5) of white, 10 blue: 15 at the first tier's 45
        row(sheet, 0, R.id.tv_add).performClick();
        count(sheet, 1, "10");
        assertEquals("15", ((TextView) sheet.findViewById(R.id.tv_select_number)).getText().toString());
        // The total is the 15 pieces counted above times 45, which gives ¥675.00.
        assertEquals("¥675.00", ((TextView) sheet.findViewById(R.id.tv_select_money)).getText().toString());
        sheet.findViewById(R.id.tv_dialog_addcart).performClick();
        Screens.settle();
        assertEquals("加入进货单成功", ShadowToast.getTextOfLatestToast());
        // The cart row keeps one detail per SKU in the order chosen: 5 of the first, 10 of the
        // second, and 15 in BuyCount.
        JsonObject c = StubServer.find("carts", "RProductId", "rp-0703");
        assertEquals("u-0001", c.get("UserId").getAsString());
        assertEquals(15, c.get("BuyCount").getAsInt());
        JsonArray lines = c.getAsJsonArray("Details");
        assertEquals("gs-07031", lines.get(0).getAsJsonObject().get("SkuId").getAsString());
        assertEquals(5, lines.get(0).getAsJsonObject().get("Count").getAsInt());
        assertEquals(10, lines.get(1).getAsJsonObject().get("Count").getAsInt());
        // The badge rises from 3 to 4, one step, even though 15 pieces were added.
        assertEquals("4", Go.text(d, R.id.tv_red_cart_num));

        // bought now, it makes a gift order: the cashier desk offers Alipay for it
        sheet.findViewById(R.id.tv_dialog_buy).performClick();
        ConfirmOrderActivity confirm = Go.open(Go.next(d), ConfirmOrderActivity.class);
        confirm.findViewById(R.id.tv_pay).performClick();
        DiscountAndLogisticsActivity dis = Go.open(Go.next(confirm), DiscountAndLogisticsActivity.class);
        dis.findViewById(R.id.btn_go_to_pay).performClick();
        String url = Go.next(dis).getStringExtra("url");
        // The desk is built directly from an intent. Its PayId is everything after the first '='
        // in the url extra, and its orderIds comes from the discount screen's own intent.
        CashierDeskActivity desk = Go.open(Go.intent(CashierDeskActivity.class).putExtra("PayId", url.substring(url.indexOf('=') + 1))
                .putExtra("orderIds", dis.getIntent().getStringExtra("orderIds")), CashierDeskActivity.class);
        assertEquals(View.VISIBLE, desk.findViewById(R.id.ll_alipay).getVisibility());
    }

    @Test
    public void wholeBoxesOnlyAndNothingChosen() throws Exception {
        GiftListActivity a = list();
        // no digital gift under 10
        pick(a, R.id.ll_classify, "数码礼品");
        assertEquals("品牌数据线礼盒,迷你蓝牙音箱,无线充电器礼品套装,", titles(a));
        // The filters combine: the chosen category stays when the 0-10 area is picked, leaving no
        // gift and the empty-state view showing.
        pick(a, R.id.ll_region, "0-10");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_data).getVisibility());
        // Resetting the category keeps the 0-10 area, so only the two cheapest gifts remain.
        pick(a, R.id.ll_classify, "全部分类");
        assertEquals("定制LOGO金属钥匙扣,定制帆布袋,", titles(a));

        GiftDetailActivity d = detail(a, 0, "rp-0701");
        // The log size is taken before any add, so the end of the test can show that nothing was
        // sent.
        int n = StubServer.LOG.size();
        // the page's button opens the sheet when nothing is chosen; the sheet's says so
        d.findViewById(R.id.tv_add_cart).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_dialog_addcart).performClick();
        assertEquals("请选择规格和数量", ShadowToast.getTextOfLatestToast());
        // key rings come in boxes of 10
        Dialog c = count(sheet, 0, "15");
        assertEquals("商品数量必须为整箱数量的倍数", ShadowToast.getTextOfLatestToast());
        // The quantity dialog stays open after a count that is not a whole number of boxes, so the
        // count can be corrected there.
        assertTrue(c.isShowing());
        Screens.settle();
        // Even after settling, the log has not grown and no cart row exists for rp-0701. The
        // refusal happened before any request.
        assertEquals(n, StubServer.LOG.size());
        assertEquals(null, StubServer.find("carts", "RProductId", "rp-0701"));
    }
}
