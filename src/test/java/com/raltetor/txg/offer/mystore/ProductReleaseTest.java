/*
 * Covers a store owner's own products against the stub server. It releases one built from the
 * product library, edits one, takes it down, puts it up and deletes another, picks a brand that
 * has no series, and runs into the release form's checks. Each screen is reached by clicking the
 * view that starts it, then opening the started intent with Store.via, or with Store.next and
 * Store.open. Picker results are carried back with Store.back, innermost screen first. Popups are
 * read from Robolectric's latest PopupWindow and dialogs from ShadowDialog, so each read has to
 * follow the click that shows it. Assertions check both the screens and the store_products
 * records.
 */
package com.raltetor.txg.offer.mystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.mytools.mystore.releaseproduct.MyProductListActivity;
import com.raltetor.txg.offer.mytools.mystore.releaseproduct.ProductReleaseActivity;
import com.raltetor.txg.offer.mytools.mystore.releaseproduct.StoreProductDetailActivity;
import com.raltetor.txg.offer.mytools.mystore.releaseproduct.StoreSelectBrandActivity;
import com.raltetor.txg.offer.mytools.mystore.releaseproduct.StoreSelectClassifyActivity;
import com.raltetor.txg.offer.mytools.mystore.releaseproduct.SummitReleaseproductActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Releasing a product from the product library, my products, their detail and state changes. */
@RunWith(RobolectricTestRunner.class)
public class ProductReleaseTest {
    @Before
    public void serve() throws Exception {
        // Photo permissions are granted before each test because the photo cells open the album
        // screen, which asks for them.
        Screens.serve();
        Store.grantPhotos();
    }

    private static MyProductListActivity myProducts() throws Exception {
        // My products opens from the store home's release-product entry, reached through
        // StoreHomeTest.home, which logs in first.
        return Store.via(StoreHomeTest.home(), R.id.ll_release_product, MyProductListActivity.class);
    }

    private static View popup() {
        // Fetched anew at each call, since each click on the column row may show a new
        // PopupWindow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The photo grid's add cell, as the user taps it. */
    private static View addPhotoCell(android.app.Activity a) {
        GridView grid = a.findViewById(R.id.gv_gridview);
        // The add cell is the adapter's last item; a view for it is built with getView rather than
        // taken from the grid's children, and its img_photo is returned so that the click runs
        // whatever listener the adapter sets there.
        return grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.img_photo);
    }

    @Test
    public void aProductFromTheLibraryIsReleasedAndListed() throws Exception {
        MyProductListActivity list = myProducts();
        assertTrue(Store.rows(Store.root(list)).contains("iPhone 13 原装屏幕总成"));
        // The list already shows a product before the release form is opened from its
        // tv_my_product view.
        ProductReleaseActivity release = Store.via(list, R.id.tv_my_product, ProductReleaseActivity.class);

        // the column: the first column's second-level "苹果手机"
        release.findViewById(R.id.rl_selected_column).performClick();
        // Tapping a second-level row picks that column and finish writes its name into the form;
        // the saved product later carries col-01 as ColumnId and col-0101 as Labels, the parent
        // and child ids of this pick.
        assertTrue(Store.tap(popup(), "苹果手机"));
        popup().findViewById(R.id.tv_finish).performClick();
        assertEquals("苹果手机", Store.text(release, R.id.tv_select_column));

        // the product's template: category 5G手机, brand 苹果 (first), series iPhone 15, its 256G SKU
        release.findViewById(R.id.rl_selected_product).performClick();
        // tv_select goes to the library's category screen (tv_input, in the last test, types a
        // name instead), and tapping a category starts the brand screen with ec-0101 as
        // SummitCateId.
        Store.dialog().findViewById(R.id.tv_select).performClick();
        Intent toClassify = Store.next(release);
        StoreSelectClassifyActivity classify = Store.open(toClassify, StoreSelectClassifyActivity.class);
        assertTrue(Store.tap(classify.findViewById(R.id.grid_categorys), "5G手机"));
        Intent toBrand = Store.next(classify);
        assertEquals("ec-0101", toBrand.getStringExtra("SummitCateId"));
        StoreSelectBrandActivity brand = Store.open(toBrand, StoreSelectBrandActivity.class);
        String chain = Store.rows(Store.root(brand));
        // The brand screen opens with the first brand's series and SKUs already listed, so their
        // rows show up before any tap.
        assertTrue(chain, chain.contains("苹果") && chain.contains("Apple iPhone 15") && chain.contains("128G 黑色 国行"));
        assertTrue(Store.tap(brand.findViewById(R.id.lv_skus), "256G 蓝色 国行"));
        brand.findViewById(R.id.tv_summit).performClick();
        // The brand screen's result goes to the category screen, whose own result then carries it
        // on to the release form; the form then shows the brand/series/SKU title and fills the
        // brand name.
        Store.back(classify, toBrand, brand);
        Store.back(release, toClassify, classify);
        assertEquals("苹果/Apple iPhone 15/256G 蓝色 国行", Store.text(release, R.id.tv_product_name));
        assertEquals("苹果", Store.text(release, R.id.edt_brand_name));

        Store.type(Store.root(release), R.id.edt_price, "5999");
        Store.type(Store.root(release), R.id.edt_stock, "3");
        // The remark typed in this dialog becomes the product's Summary on the server and the
        // second line of its row in my products.
        release.findViewById(R.id.rl_remark).performClick();
        Store.type(Store.root(Store.dialog()), R.id.edt_text, "支持分期");
        Store.click(Store.root(Store.dialog()), "保存");
        // Store.photo puts one picture in the album that Store.Album serves, picks it and hands it
        // back; the form uploads it, so the saved PicBig later begins with the StoreProduct upload
        // path.
        Store.photo(release, addPhotoCell(release), "iphone.jpg");

        release.findViewById(R.id.ll_next).performClick();
        Intent toSummit = Store.next(release);
        SummitReleaseproductActivity summit = Store.open(toSummit, SummitReleaseproductActivity.class);
        // The summary screen counts the one photo and renders the description into its WebView
        // through loadData, so Robolectric's last load data is searched for the expected text.
        assertEquals("1张", Store.text(summit, R.id.tv_img_count));
        assertTrue(shadowOf((WebView) summit.findViewById(R.id.web_content)).getLastLoadData().data.contains("iPhone 15 国行正品"));
        summit.findViewById(R.id.ll_summit).performClick();
        Screens.settle();
        assertEquals("发布成功", Store.toast());
        Store.back(release, toSummit, summit);
        // Handing the summary's result back makes the release form finish itself.
        assertTrue(release.isFinishing());

        // The record is found by its full title; the typed 5999 reads back as an integer Price.
        JsonObject p = StubServer.find("store_products", "Title", "苹果/Apple iPhone 15/256G 蓝色 国行");
        assertEquals("col-01", p.get("ColumnId").getAsString());
        assertEquals("col-0101", p.get("Labels").getAsString());
        assertEquals(5999, p.get("Price").getAsInt());
        assertEquals("支持分期", p.get("Summary").getAsString());
        assertTrue(p.get("PicBig").getAsString().startsWith("http://image.tradeshop.example/upload/StoreProduct/13800000000"));
        // back on my products, the list is read again: the new one is the newest
        Store.resume(list);
        String rows = Store.rows(Store.root(list));
        assertTrue(rows, rows.startsWith("苹果/Apple iPhone 15/256G 蓝色 国行\n支持分期\n5999.00"));
    }

    @Test
    public void aProductIsEditedTakenDownPutUpAndDeleted() throws Exception {
        MyProductListActivity list = myProducts();
        View screen = Store.root(list);
        // edit the price through its detail
        assertTrue(Store.tap(screen, "小米 14 12+256G 白色"));
        // Tapping a row opens its action dialog, and tv_edit starts the detail screen, whose
        // intent Store.next takes from the list.
        Store.dialog().findViewById(R.id.tv_edit).performClick();
        StoreProductDetailActivity detail = Store.open(Store.next(list), StoreProductDetailActivity.class);
        // The detail screen loads the saved column name and price; since only the price is
        // changed, Labels stays col-0102.
        assertEquals("手机", Store.text(detail, R.id.tv_select_column));
        assertEquals("3999", Store.text(detail, R.id.edt_price));
        Store.type(Store.root(detail), R.id.edt_price, "3799");
        detail.findViewById(R.id.ll_next).performClick();
        SummitReleaseproductActivity summit = Store.open(Store.next(detail), SummitReleaseproductActivity.class);
        summit.findViewById(R.id.ll_summit).performClick();
        Screens.settle();
        assertEquals("修改成功", Store.toast());
        JsonObject p = StubServer.find("store_products", "Id", "sp-0003");
        assertEquals(3799, p.get("Price").getAsInt());
        assertEquals("col-0102", p.get("Labels").getAsString());

        // sorted by price, low to high
        list.findViewById(R.id.ll_sort).performClick();
        // The low-to-high sort option reorders the list, so the cheapest product, at 680.00, now
        // comes first.
        assertTrue(Store.tap(Store.root(Store.dialog()), "价格从低到高"));
        Screens.settle();
        assertTrue(Store.rows(screen).startsWith("iPhone 13 原装屏幕总成\n包安装\n680.00"));

        // take it down: it leaves the on-sale tab for the taken-down one
        assertTrue(Store.tap(screen, "小米 14 12+256G 白色"));
        // On the on-sale tab, tv_cancal takes the product down: its State becomes 1 and its row
        // leaves this tab.
        Store.dialog().findViewById(R.id.tv_cancal).performClick();
        Screens.settle();
        assertEquals("下架成功", Store.toast());
        assertEquals(1, p.get("State").getAsInt());
        assertFalse(Store.rows(screen).contains("小米 14"));
        // On the taken-down tab the same dialog button is labelled for putting up, and a second
        // click sets State back to 0.
        list.findViewById(R.id.rb_have_down).performClick();
        Screens.settle();
        assertTrue(Store.rows(screen).contains("小米 14") && Store.rows(screen).contains("华为 P40 电池"));
        // put it up again, then delete the battery
        assertTrue(Store.tap(screen, "小米 14 12+256G 白色"));
        assertEquals("上架", ((TextView) Store.dialog().findViewById(R.id.tv_cancal)).getText().toString());
        Store.dialog().findViewById(R.id.tv_cancal).performClick();
        Screens.settle();
        assertEquals(0, p.get("State").getAsInt());
        assertTrue(Store.tap(screen, "华为 P40 电池"));
        // Deleting needs the confirm dialog; the server keeps the record with State 2, and the
        // taken-down tab ends with no rows, so rows returns an empty string.
        Store.dialog().findViewById(R.id.tv_delete).performClick();
        Store.click(Store.root(Store.dialog()), "确定");
        assertEquals("删除成功", Store.toast());
        assertEquals(2, StubServer.find("store_products", "Id", "sp-0005").get("State").getAsInt());
        assertEquals("", Store.rows(screen));
    }

    @Test
    public void aBrandWithoutSeriesBringsBackNoProductOfTheBrandBefore() throws Exception {
        Screens.logIn();
        // Opened directly with the category id, the brand screen first lists the first brand's
        // series; then a brand with no series in the library is picked.
        Intent toBrand = new Intent(RuntimeEnvironment.getApplication(), StoreSelectBrandActivity.class).putExtra("SummitCateId", "ec-0101");
        StoreSelectBrandActivity brand = Store.open(toBrand, StoreSelectBrandActivity.class);
        assertTrue(Store.rows(Store.root(brand)).contains("Apple iPhone 15"));
        // the product library has no series of vivo
        assertTrue(Store.tap(brand.findViewById(R.id.lv_brand), "vivo"));
        Screens.settle();
        brand.findViewById(R.id.tv_summit).performClick();
        // The result carries the picked brand's name and no ProductId, and its Title no longer
        // holds the first brand's series.
        Intent picked = shadowOf(brand).getResultIntent();
        assertEquals("vivo", picked.getStringExtra("BrandName"));
        assertEquals(null, picked.getStringExtra("ProductId"));
        assertFalse(picked.getStringExtra("Title").contains("iPhone"));
    }

    @Test
    public void releaseChecksColumnNamePhotoAndTheEditsPrice() throws Exception {
        // Each check below stops the form with a toast; peekNextStartedActivity is null at the
        // end, so none of the clicks on ll_next started the summary screen.
        ProductReleaseActivity release = Store.via(myProducts(), R.id.tv_my_product, ProductReleaseActivity.class);
        // the column popup needs a second-level column
        release.findViewById(R.id.rl_selected_column).performClick();
        // Finishing the column popup without tapping a second-level column is refused.
        popup().findViewById(R.id.tv_finish).performClick();
        assertEquals("请选择分类", Store.toast());
        // a name typed by hand can't be empty
        release.findViewById(R.id.rl_selected_product).performClick();
        // tv_input opens a dialog for typing the name; confirming it while empty is refused, and
        // ll_next with no name gives the same toast.
        Store.dialog().findViewById(R.id.tv_input).performClick();
        Store.click(Store.root(Store.dialog()), "确定");
        assertEquals("请输入商品名称", Store.toast());
        release.findViewById(R.id.ll_next).performClick();
        assertEquals("请输入商品名称", Store.toast());
        Store.type(Store.root(Store.dialog()), R.id.edt_text, "手机壳 透明");
        Store.click(Store.root(Store.dialog()), "确定");
        Store.type(Store.root(release), R.id.edt_brand_name, "通用");
        Store.type(Store.root(release), R.id.edt_price, "15");
        release.findViewById(R.id.ll_next).performClick();
        assertEquals("请输入商品库存", Store.toast());
        Store.type(Store.root(release), R.id.edt_stock, "50");
        release.findViewById(R.id.ll_next).performClick();
        assertEquals("请上传商品图片", Store.toast());
        assertEquals(null, shadowOf(release).peekNextStartedActivity());

        // the edit screen needs a price
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), StoreProductDetailActivity.class).putExtra("MdyId", "sp-0001");
        // The detail screen is opened directly for sp-0001; clearing its price and pressing next
        // only toasts and starts nothing.
        StoreProductDetailActivity detail = Store.open(edit, StoreProductDetailActivity.class);
        Store.type(Store.root(detail), R.id.edt_price, "");
        detail.findViewById(R.id.ll_next).performClick();
        assertEquals("请输入商品价格", Store.toast());
        assertEquals(null, shadowOf(detail).peekNextStartedActivity());
    }
}
