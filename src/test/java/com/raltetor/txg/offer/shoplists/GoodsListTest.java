/*
 * Tests the goods list the home menu opens, under Robolectric and against StubServer. open passes
 * the category id in nameFlag and waits through Lists.shown until the first page or the empty view
 * appears. Checks then read row titles through Lists, which leaves out the footer row, and read
 * StubServer.LOG to see which request each choice sent. The tests cover paging to a second page,
 * second and third level categories, a brand's series and its SKU, and the price, service,
 * attribute, sort and region popups. ProductListTest also uses attribute to tick values in the
 * screen popup.
 */
package com.raltetor.txg.offer.shoplists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.home.GoodsListActivity;
import com.raltetor.txg.offer.productdetail.ProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

/** Goods lists from the home menu: categories, brands and series, filters, sorting, paging. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
    /**
     * Holds the same id as ProductListTest.PARTS.
     */
    static final String PARTS = "CAB325C8-399F-48CE-B078-91F6EC0267B3";

    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /** As the home menu opens it: the first category's id under "nameFlag". */
    static GoodsListActivity open(String cateId) throws Exception {
        // setup() runs the activity through create, start and resume; Lists.shown then waits for
        // the first page or the empty view before any check.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("nameFlag", cateId);
        GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class, i).setup().get();
        Lists.shown(a.findViewById(R.id.recyclerView), a.findViewById(R.id.tv_no_data));
        return a;
    }

    static String titles(GoodsListActivity a) {
        // Returns the titles of every row but the last, which is the footer.
        return Lists.titles(a.findViewById(R.id.recyclerView));
    }

    @Test
    public void pagesThroughACategoryAndPicksItsThirdLevel() throws Exception {
        GoodsListActivity a = open(PARTS);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // 配件 holds 24 parts: the first 20, the best sellers first
        assertEquals(21, rv.getAdapter().getItemCount());
        assertTrue(titles(a).startsWith("华为 P40 电池 原装容量\niPhone 13 屏幕总成 原装拆机\nvivo X80 后置摄像头\n"));
        // The scroll goes to position 20, the footer. Letting the main looper run 3 seconds
        // finishes the scroll, after which the next page is requested as rproduct/list/2/20.
        rv.smoothScrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.settle();
        assertTrue(Lists.request("rproduct/list/2/20").contains("firstCateId=" + PARTS));
        // 24 products plus the footer: the 4 left for page 2 were appended.
        assertEquals(25, rv.getAdapter().getItemCount());

        a.findViewById(R.id.ll_classify).performClick();
        Screens.settle();
        View pop = Lists.popup();
        AdapterView<?> second = pop.findViewById(R.id.lv_second_type);
        // These are the second-level categories of the parts category; tapping one fills the third
        // list.
        assertTrue(Lists.rows(second).startsWith("屏幕总成\n电池\n"));
        Lists.tap(second, "主板");
        AdapterView<?> third = pop.findViewById(R.id.lv_third_type);
        assertEquals("苹果主板\n安卓主板\n", Lists.rows(third));
        Lists.tap(third, "苹果主板");
        // Choosing a third-level category reloads the list with its single product and puts its
        // name on the classify label.
        assertEquals("iPhone 12 主板 128G 原装\n", titles(a));
        assertEquals("苹果主板", ((TextView) a.findViewById(R.id.tv_classify)).getText().toString());
    }

    @Test
    public void aCategoryWhoseIdHasCapitalsShowsItsRemark() throws Exception {
        GoodsListActivity a = open(PARTS);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_tips).getVisibility());
        assertEquals("维修配件", ((TextView) a.findViewById(R.id.tv_tips_gift)).getText().toString());
    }

    @Test
    public void aStandardCategoryPicksABrandsSeriesAndOpensItsSku() throws Exception {
        GoodsListActivity a = open("db57c0f8-f820-4973-83e5-429e0882bd13");
        // This category's remark also shows in the tips row.
        assertEquals("智能手机", ((TextView) a.findViewById(R.id.tv_tips_gift)).getText().toString());
        a.findViewById(R.id.ll_classify).performClick();
        Screens.settle();
        View pop = Lists.popup();
        Lists.tap(pop.findViewById(R.id.lv_second_type), "5G手机");
        // a standard end category: its brands, hottest first, the first one's series at once
        assertTrue(Lists.rows(pop.findViewById(R.id.lv_brand)).startsWith("苹果\n华为\n小米\n"));
        // These are the series of the first brand, filled without tapping it; tapping another
        // brand replaces them.
        assertEquals("Apple iPhone 15\nApple iPad Air 5\n二手 iPhone 13\n", Lists.rows(pop.findViewById(R.id.lv_series)));
        Lists.tap(pop.findViewById(R.id.lv_brand), "华为");
        assertEquals("华为 Mate 60 Pro\n二手 华为 P40\n", Lists.rows(pop.findViewById(R.id.lv_series)));
        Lists.tap(pop.findViewById(R.id.lv_series), "华为 Mate 60 Pro");
        // Choosing a series filters by its product id in the next page-1 request.
        assertTrue(Lists.request("rproduct/list/1/20").contains("productIds=pd-0002"));
        assertEquals("华为 Mate 60 Pro", ((TextView) a.findViewById(R.id.tv_classify)).getText().toString());
        // one SKU: its cheapest of two sellers
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // One SKU row plus the footer make 2 items.
        assertEquals(2, rv.getAdapter().getItemCount());
        String shown = Lists.row(rv, 0);
        // shown is the failure message, so a failed check prints the row, which must carry the
        // lowest price and the number of sellers.
        assertTrue(shown, shown.contains("¥6459.00") && shown.contains("北京中关村恒通手机批发 等2个商家"));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row opens the product detail with the SKU's id in skuId.
        Intent detail = Lists.next(a);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("sku-0002", detail.getStringExtra("skuId"));
    }

    @Test
    public void priceServiceAttributeSortAndRegionFilters() throws Exception {
        GoodsListActivity a = open(PARTS);
        a.findViewById(R.id.ll_screen).performClick();
        View pop = Lists.popup();
        // only an upper price: the lower one becomes 0
        ((EditText) pop.findViewById(R.id.edt_max_price)).setText("100");
        Lists.tap(pop.findViewById(R.id.grid_service), "包邮");
        pop.findViewById(R.id.tv_finish).performClick();
        Screens.settle();
        // After finish, the empty minimum field holds 0, and the free-shipping choice is sent as
        // isFree=1.
        assertEquals("0", ((EditText) pop.findViewById(R.id.edt_min_price)).getText().toString());
        assertTrue(Lists.request("rproduct/list/1/20").contains("isFree=1"));
        // Two parts meet both the price cap and free shipping, in the default order.
        assertEquals("华为 P40 电池 原装容量\niPhone 11 尾插排线\n", titles(a));

        // the cheapest first; choosing the same order again asks nothing
        a.findViewById(R.id.ll_all_rank).performClick();
        Lists.tap(Lists.popup().findViewById(R.id.rank_listView), "价格最低");
        // The same two parts, now cheapest first.
        assertEquals("iPhone 11 尾插排线\n华为 P40 电池 原装容量\n", titles(a));
        assertEquals("价格最低", ((TextView) a.findViewById(R.id.tv_all_rank)).getText().toString());
        int asked = StubServer.LOG.size();
        a.findViewById(R.id.ll_all_rank).performClick();
        Lists.tap(Lists.popup().findViewById(R.id.rank_listView), "价格最低");
        // The LOG size is unchanged: choosing the order already in force sends no request.
        assertEquals(asked, StubServer.LOG.size());

        // reset, then two attributes: a value of each
        a.findViewById(R.id.ll_screen).performClick();
        pop.findViewById(R.id.tv_reset).performClick();
        // Reset empties the maximum price entered earlier.
        assertEquals("", ((EditText) pop.findViewById(R.id.edt_max_price)).getText().toString());
        attribute(pop, "适用机型", "iPhone 12");
        attribute(pop, "品质", "原装");
        pop.findViewById(R.id.tv_finish).performClick();
        Screens.settle();
        // Values of two different attributes must both hold, which leaves one product.
        assertEquals("iPhone 12 主板 128G 原装\n", titles(a));
        // attribute toggles, so this call unticks 原装 and the next ticks 拆机. With iPhone 12 still
        // ticked, that combination matches nothing.
        attribute(pop, "品质", "原装");
        attribute(pop, "品质", "拆机");
        pop.findViewById(R.id.tv_finish).performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_data).getVisibility());
        // With no match, the no-data text replaces the list.
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView).getVisibility());

        // a region only names itself
        asked = StubServer.LOG.size();
        a.findViewById(R.id.ll_region).performClick();
        Lists.tap(Lists.popup().findViewById(R.id.region_listView), "河南省");
        assertEquals("河南省", ((TextView) a.findViewById(R.id.tv_region)).getText().toString());
        // The region only changes its label; the unchanged LOG size shows no request was sent.
        assertEquals(asked, StubServer.LOG.size());
    }

    /** Checks (or unchecks) a value of an attribute in the screen popup. */
    static void attribute(View pop, String name, String value) throws Exception {
        AdapterView<?> attrs = pop.findViewById(R.id.lv_attr);
        for (int i = 0; i < attrs.getAdapter().getCount(); i++) {
            View row = attrs.getAdapter().getView(i, null, attrs);
            // Each row's text starts with the attribute name on its own line; the first row that
            // matches gets the tap.
            if (Screens.texts(row).startsWith(name + "\n")) {
                // Lists.tap finds the value among the grid's cells, clicks it and settles.
                Lists.tap(row.findViewById(R.id.grid_attr), value);
                return;
            }
        }
        // No row has that name, so the failure message is the name sought.
        throw new AssertionError(name);
    }
}
