/*
 * Tests the standard product detail screen: the seller list and its cart buttons, follow and
 * unfollow, sharing, service notes, content pages, switching SKU, count rules, and refusals with
 * no id or no login. open starts the screen with a SKU id and waits until the seller list holds
 * the expected count. click presses a button in a seller row, waits until the server log grows and
 * settles. cart finds the user's cart entry for an RProductId, and assertions compare that entry
 * with the totals shown.
 */
package com.raltetor.txg.offer.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.productdetail.ProductDetailActivity;
import com.raltetor.txg.offer.productdetail.SelectSkuActivity;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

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

/** Product detail: sellers, cart, follow, share, content, SKU choice. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /** As the home page's hot list opens a standard product: the SKU id under "skuId". */
    static ProductDetailActivity open(String skuId, int sellers) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("skuId", skuId);
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
        ListView lv = a.findViewById(R.id.lv_seller);
        // The wait is on the row count, not on a fixed time, and the test fails if idleUntil
        // returns false.
        assertTrue(Screens.idleUntil(() -> lv.getAdapter().getCount() == sellers));
        return a;
    }

    static void click(ProductDetailActivity a, int row, int id) throws Exception {
        ListView lv = a.findViewById(R.id.lv_seller);
        // The log size is taken before the click, so the wait ends once the click's request is
        // logged, and settle then lets the screen apply the reply.
        int n = StubServer.LOG.size();
        lv.getAdapter().getView(row, null, lv).findViewById(id).performClick();
        Screens.idleUntil(() -> StubServer.LOG.size() > n);
        Screens.settle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static JsonObject cart(String rproductId) {
        // A linear scan of the user's entries that returns null when none has that RProductId,
        // which countRulesAndChecks relies on once the count falls to 0.
        for (JsonObject c : StubServer.where("carts", "UserId", "u-0001")) {
            if (c.get("RProductId").getAsString().equals(rproductId)) return c;
        }
        return null;
    }

    @Test
    public void sellersCartFollowShareContentAndSku() throws Exception {
        ProductDetailActivity a = open("sku-0001", 3);
        String shown = Screens.texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Apple iPhone 15  128G 黑色 国行"));
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.ll_point_group)).getChildCount());
        // the boxed seller first, then the closed store and the unboxed offer (row 2, 2 pieces at least)
        assertTrue(shown.indexOf("深圳华强北伟业通讯") < shown.indexOf("上海七浦路速达维修"));
        assertTrue(shown.indexOf("已打烊") < shown.indexOf("北京中关村恒通手机批发"));
        // Row 2's first plus sets its minimum of 2 pieces, and the second plus raises the entry to
        // 3.
        click(a, 2, R.id.iv_add);
        assertEquals(2, cart("rp-0101").get("BuyCount").getAsInt());
        // a PLUS member pays the VIP price: 2 x 5219
        assertEquals("¥10438.00", text(a, R.id.tv_totle_money));
        assertEquals("已优惠¥100.00", text(a, R.id.tv_discount));
        click(a, 2, R.id.iv_add);
        assertEquals(3, cart("rp-0101").get("BuyCount").getAsInt());

        // follow, unfollow
        a.findViewById(R.id.img_add_focus).performClick();
        Screens.settle();
        assertEquals("添加关注成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(StubServer.find("concern_products", "SourceId", "sku-0001"));
        a.findViewById(R.id.img_add_focus).performClick();
        Screens.settle();
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.find("concern_products", "SourceId", "sku-0001"));

        // share: the share stand-in answers cancelled
        a.findViewById(R.id.tv_share).performClick();
        // The share popup is read from the application's shadow. The cancelled result gives a
        // toast and closes the popup.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.ll_share_weixin).performClick();
        Screens.settle();
        assertEquals("WEIXIN 分享取消了", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());

        // the buyer service notes
        a.findViewById(R.id.rl_tips).performClick();
        // This product lists three service notes, where the part in the parts tests lists two.
        assertEquals(3, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.tips_listView)).getAdapter().getCount());

        // content and parameters of the product
        a.findViewById(R.id.rb_detail).performClick();
        Screens.settle();
        // The detail tab loads the content and the parameters into two web views as data, so the
        // last loaded data is searched.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.web_content)).getLastLoadData().data.contains("iPhone 15 国行正品"));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.web_paras)).getLastLoadData().data.contains("6.1英寸"));

        // to the cart: the new entry is listed under its seller
        a.findViewById(R.id.tv_next).performClick();
        Intent toCart = shadowOf(a).getNextStartedActivity();
        // The new cart entry's id goes first under "CartIds". Handing that Intent to MainActivity
        // through newIntent shows the cart with the seller's entry.
        assertEquals(cart("rp-0101").get("Id").getAsString(), toCart.getStringArrayListExtra("CartIds").get(0));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.newIntent(toCart);
        Screens.settle();
        assertTrue(Screens.texts(main.get().getWindow().getDecorView()).contains("北京中关村恒通手机批发"));
    }

    @Test
    public void skuChoiceOpensTheOtherSku() throws Exception {
        ProductDetailActivity a = open("sku-0001", 3);
        a.findViewById(R.id.ll_select_sku).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The SKU chooser receives the product id, pd-0001, not the SKU id.
        assertEquals("pd-0001", i.getStringExtra("ProductId"));
        SelectSkuActivity s = Robolectric.buildActivity(SelectSkuActivity.class, i).setup().get();
        ListView lv = s.findViewById(R.id.lv_sku);
        assertTrue(Screens.idleUntil(() -> lv.getAdapter().getCount() == 2));
        // The current SKU is the checked row 0, and clicking row 1 starts the detail screen for
        // sku-0009, which has one seller.
        assertEquals(0, lv.getCheckedItemPosition());
        shadowOf(lv).performItemClick(1);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals("sku-0009", next.getStringExtra("skuId"));
        ProductDetailActivity b = open("sku-0009", 1);
        assertEquals("Apple iPhone 15  256G 蓝色 国行", text(b, R.id.tv_product_name));
    }

    @Test
    public void countRulesAndChecks() throws Exception {
        ProductDetailActivity a = open("sku-0001", 3);
        // below the start quantity a minus drops the count to 0, and the entry leaves the cart
        click(a, 2, R.id.iv_add);
        assertNotNull(cart("rp-0101"));
        // From the 2 pieces that plus set, one minus would leave 1, under the start quantity of 2.
        // So the entry is removed, the total reads ¥0.00 and the badge is hidden.
        click(a, 2, R.id.iv_remove);
        assertNull(cart("rp-0101"));
        assertEquals("¥0.00", text(a, R.id.tv_totle_money));
        assertEquals(View.GONE, a.findViewById(R.id.bv_unm).getVisibility());

        // no skuId: the screen refuses and closes
        ProductDetailActivity none = Robolectric.buildActivity(ProductDetailActivity.class).create().get();
        assertEquals("数据出错，请联系管理员", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        // logged out: adding asks for a login and sends nothing
        SharedPreferenceUtils.getInstance(a).setUserToken("");
        int n = StubServer.LOG.size();
        ListView lv = a.findViewById(R.id.lv_seller);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_add).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Screens.settle();
        assertEquals(n, StubServer.LOG.size());
    }
}
