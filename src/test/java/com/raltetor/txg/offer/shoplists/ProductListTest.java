/*
 * Tests the product list the categories tab opens, under Robolectric and against StubServer. open
 * packs the extras the tab sends, with brandname for a brand grid or endCateIds for a category
 * grid, and waits through Lists.shown for the first page. Each test then taps side lists, popups
 * and the screen popup through Lists and GoodsListTest.attribute. It checks the titles, the
 * request contents in StubServer.LOG and the screen a row starts. The parts rows tapped here open
 * PartsDetailActivity, and the standard product rows open ProductDetailActivity.
 */
package com.raltetor.txg.offer.shoplists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.classify.ProductListActivity;
import com.raltetor.txg.offer.parts.PartsDetailActivity;
import com.raltetor.txg.offer.productdetail.ProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The product list of the categories tab: categories, brands, series, attributes and SKUs. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
    /**
     * Holds the same id as GoodsListTest.PARTS.
     */
    static final String PARTS = "CAB325C8-399F-48CE-B078-91F6EC0267B3";
    static final String USED = "2b8e6f0a-4c3d-4e5f-9a1b-7c6d5e4f3a21";

    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /** As the categories tab opens it from its category grid (brand null) or its brand grid. */
    static ProductListActivity open(String cateId, boolean stand, boolean hasChild, String endCateId, String brand, String title) throws Exception {
        // isBrand comes from brand, so it is true exactly when brandname is sent; with a brand,
        // endCateIds is never sent.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class).putExtra("firstCateId", cateId)
                .putExtra("isStand", stand).putExtra("isHasChild", hasChild).putExtra("isBrand", brand != null).putExtra("TopTitle", title);
        if (brand != null) i.putExtra("brandname", brand);
        else i.putExtra("endCateIds", endCateId);
        ProductListActivity a = Robolectric.buildActivity(ProductListActivity.class, i).setup().get();
        Lists.shown(a.findViewById(R.id.recyclerView), a.findViewById(R.id.tv_no_data));
        return a;
    }

    static String titles(ProductListActivity a) {
        return Lists.titles(a.findViewById(R.id.recyclerView));
    }

    @Test
    public void anEndCategoryListsItsPartsAndOpensOne() throws Exception {
        ProductListActivity a = open(PARTS, false, true, "ec-0303", null, "尾插排线");
        // The side list begins with 全部, followed by the second-level categories of parts.
        assertEquals("全部\n屏幕总成\n电池\n尾插排线\n后盖中框\n摄像头\n主板\n", Lists.rows(a.findViewById(R.id.lv_second_category)));
        // The end category picked on the grid is sent as endCateIds.
        assertTrue(Lists.request("rproduct/list/1/20").contains("endCateIds=ec-0303"));
        // split drops the trailing empty string, so the length counts titles, here 10; an empty
        // list would still give 1.
        assertEquals(10, titles(a).split("\n").length);
        assertTrue(titles(a).startsWith("vivo X80 尾插排线\nOPPO Reno8 尾插排线\n"));
        Lists.tap(a.findViewById(R.id.lv_second_category), "全部");
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // 全部 widens the list to the whole category: a full page of 20 plus the footer.
        assertEquals(21, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent part = Lists.next(a);
        assertEquals(PartsDetailActivity.class.getName(), part.getComponent().getClassName());
        // A part opens the parts detail, not the product detail, with its id in skuId.
        assertEquals("rp-0006", part.getStringExtra("skuId"));
    }

    @Test
    public void attributesOfTheCategoryNarrowTheList() throws Exception {
        ProductListActivity a = open(PARTS, false, true, "ec-0301", null, "屏幕总成");
        Lists.tap(a.findViewById(R.id.lv_second_category), "全部");
        a.findViewById(R.id.ll_screen).performClick();
        View pop = Lists.popup();
        GoodsListTest.attribute(pop, "适用机型", "iPhone 12");
        // Two values of one attribute keep products that match either one, here one product of
        // each model.
        GoodsListTest.attribute(pop, "适用机型", "iPhone 13");
        pop.findViewById(R.id.tv_finish).performClick();
        Screens.settle();
        assertEquals("iPhone 13 屏幕总成 原装拆机\niPhone 12 主板 128G 原装\n", titles(a));
        a.findViewById(R.id.ll_all_rank).performClick();
        Lists.tap(Lists.popup().findViewById(R.id.rank_listView), "价格最高");
        // Highest price first reverses the two.
        assertEquals("iPhone 12 主板 128G 原装\niPhone 13 屏幕总成 原装拆机\n", titles(a));

        // a category whose products carry no attributes has nothing to screen
        a = open("d6ace153-5f4e-430c-aa44-413b229b8900", true, true, "ec-0201", null, "iPad");
        // a now holds a second screen, a standard category opened from its grid; its products
        // carry no attributes, so tapping screen only shows a toast.
        a.findViewById(R.id.ll_screen).performClick();
        assertEquals("未设置筛选属性", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStandardBrandPicksSeriesAndSkuValues() throws Exception {
        // A standard category opened from its brand grid: brandname is set and no end category is
        // sent.
        ProductListActivity a = open(USED, true, false, null, "苹果", "苹果");
        // The series list holds 全部 and the brand's one series; three titles show before any pick.
        assertEquals("全部\n二手 iPhone 13\n", Lists.rows(a.findViewById(R.id.lv_series_brand)));
        assertEquals(3, titles(a).split("\n").length);
        Lists.tap(a.findViewById(R.id.lv_series_brand), "二手 iPhone 13");
        a.findViewById(R.id.ll_screen).performClick();
        View pop = Lists.popup();
        GoodsListTest.attribute(pop, "容量", "128G");
        GoodsListTest.attribute(pop, "成色", "99新");
        pop.findViewById(R.id.tv_finish).performClick();
        Screens.settle();
        // Both values together narrow the list to one product, sent as productIds.
        assertTrue(Lists.request("rproduct/list/1/20").contains("productIds=pd-0301"));
        assertEquals("二手 iPhone 13 128G 99新\n", titles(a));
        // either capacity, still 99新
        a.findViewById(R.id.ll_screen).performClick();
        GoodsListTest.attribute(Lists.popup(), "容量", "256G");
        Lists.popup().findViewById(R.id.tv_finish).performClick();
        Screens.settle();
        // Adding 256G to 容量 while 99新 still holds gives two titles.
        assertEquals(2, titles(a).split("\n").length);

        // another brand of the category: its series
        a.findViewById(R.id.ll_brand).performClick();
        Screens.settle();
        AdapterView<?> brands = Lists.popup().findViewById(R.id.lv_brand);
        // The popup opened by ll_brand lists the category's brands.
        assertEquals("苹果\n华为\n", Lists.rows(brands));
        Lists.tap(brands, "华为");
        assertEquals("全部\n二手 华为 P40\n", Lists.rows(a.findViewById(R.id.lv_series_brand)));
        // Picking 华为 replaces the series list, the titles and the top title in one tap.
        assertEquals("二手 华为 P40 128G 95新\n", titles(a));
        assertEquals("华为", ((TextView) a.findViewById(R.id.tv_top_title)).getText().toString());
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = Lists.next(a);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A standard product opens ProductDetailActivity with its SKU id.
        assertEquals("sku-0304", detail.getStringExtra("skuId"));
    }

    @Test
    public void aPartsBrandPicksItsCategoriesAndOtherBrands() throws Exception {
        ProductListActivity a = open(PARTS, false, true, null, "苹果", "苹果");
        // Opened by brand in the parts category, the side list is lv_brands, listing the brands.
        AdapterView<?> brands = a.findViewById(R.id.lv_brands);
        assertTrue(Lists.rows(brands).startsWith("苹果\n华为\n"));
        assertEquals(10, titles(a).split("\n").length);
        // only the categories holding this brand's parts
        a.findViewById(R.id.ll_brand).performClick();
        Screens.settle();
        AdapterView<?> cates = Lists.popup().findViewById(R.id.lv_brand);
        // This popup reuses the lv_brand list id but lists categories, four of them for this
        // brand.
        assertEquals("屏幕总成\n尾插排线\n摄像头\n主板\n", Lists.rows(cates));
        Lists.tap(cates, "摄像头");
        // Picking a category narrows the list to this brand's four parts in it.
        assertEquals("iPhone XR 后置摄像头\niPhone 14 后置摄像头\niPhone 12 后置摄像头\niPhone 11 后置摄像头\n", titles(a));
        // Tapping another brand in the side list keeps the chosen category, so the titles turn to
        // that brand's two parts in it.
        Lists.tap(brands, "华为");
        assertEquals("华为 nova 9 后置摄像头\n华为 Mate 40 后置摄像头\n", titles(a));
    }
}
