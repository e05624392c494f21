/*
 * Covers the home page's scrolling top lines, the preferred-seller screen, and the ad detail and
 * ad list screens, each built with Robolectric from MainActivity or a started intent and fed by
 * StubServer tables. home() builds and settles MainActivity. follow() and follows() tap a seller's
 * follow button and read the follow table. ad() and detail() turn an ads row into an AdsInfo
 * through Gson and open AdsDetailActivity with it. Tests change StubServer rows in the middle
 * (IsTop flags, removed ads, a cleared mobile setting) and rebuild the screen so it loads them
 * again.
 */
package com.raltetor.txg.offer.shoplists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.ads.AdsDetailActivity;
import com.raltetor.txg.offer.ads.AdsListActivity;
import com.raltetor.txg.offer.home.PreferredSellerActivity;
import com.raltetor.txg.offer.home.TopLintMoreActivity;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.model.AdsInfo;
import com.raltetor.txg.offer.productdetail.ProductDetailActivity;
import com.raltetor.txg.offer.scrolltextView.ScrollTopView;
import com.raltetor.txg.offer.store.StoreActivity;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The home page's top lines, preferred sellers and ads. */
@RunWith(RobolectricTestRunner.class)
public class TopLinesAndAdsTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    static MainActivity home() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home page loads its lines and sellers after setup; settling first lets the tests
        // read filled views.
        Screens.settle();
        return m;
    }

    @Test
    public void theScrollingTopViewAndTheTopLines() throws Exception {
        MainActivity m = home();
        ViewGroup top = m.findViewById(R.id.tv_scroll_text);
        // only the top lines marked IsTop scroll
        assertEquals("华为 Mate 60 Pro 批发价下调200元\n碎屏险服务上线，门店可直接投保\n", Screens.texts(top));
        // Clicking the first scrolling line's text view opens WebViewActivity with a url extra
        // built from that line's ad.
        top.getChildAt(0).findViewById(R.id.tv).performClick();
        Intent web = Lists.next(m);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.mall.example/app/goto?url=/help/helpdetails/ad-2001-1", web.getStringExtra("url"));

        m.findViewById(R.id.ll_more).performClick();
        Intent more = Lists.next(m);
        TopLintMoreActivity t = Robolectric.buildActivity(TopLintMoreActivity.class, more).setup().get();
        ListView lines = t.findViewById(R.id.lv_top_line);
        assertTrue(Screens.idleUntil(() -> lines.getAdapter() != null));
        String rows = Lists.rows(lines);
        assertTrue(rows, rows.contains("平台交易规则更新公告"));
        // The more screen lists all three top lines, while only two scroll on the home page above.
        assertEquals(3, lines.getAdapter().getCount());
        Lists.tap(lines, "平台交易规则更新公告");
        assertEquals("http://m.shop.example/help/helpdetails/ad-2001-3?s=app", Lists.next(t).getStringExtra("url"));

        // with none marked, all of them scroll
        for (JsonObject a : StubServer.where("ads", "Position", 2001)) a.addProperty("IsTop", false);
        // MainActivity is rebuilt so it loads the changed IsTop flags; with none marked, all three
        // lines scroll.
        top = home().findViewById(R.id.tv_scroll_text);
        assertEquals(3, top.getChildCount());

        // a null list leaves the lines scrolling; an empty one stops them
        ((ScrollTopView) top).setData(null);
        // The main looper is advanced three seconds after each setData so any scheduled update of
        // the view runs before its child count is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(3, top.getChildCount());
        ((ScrollTopView) top).setData(new ArrayList<>());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, top.getChildCount());
    }

    /** The follow button of a preferred seller's row. */
    static void follow(PreferredSellerActivity p, int row) throws Exception {
        ListView list = p.findViewById(R.id.lv_home_seller);
        // The row is built fresh with a null convertView and its follow button clicked; settling
        // lets the request and toast finish.
        list.getAdapter().getView(row, null, list).findViewById(R.id.ll_add_focus).performClick();
        Screens.settle();
    }

    /**
     * Returns true at the first concern_stores row of user u-0001 with the given SellerId; false
     * when none matches.
     */
    static boolean follows(String sellerId) {
        for (JsonObject c : StubServer.where("concern_stores", "UserId", "u-0001")) {
            if (c.get("SellerId").getAsString().equals(sellerId)) return true;
        }
        return false;
    }

    @Test
    public void preferredSellersAreFollowedAndEntered() throws Exception {
        MainActivity m = home();
        m.findViewById(R.id.ll_pre_seller).performClick();
        Intent i = Lists.next(m);
        assertEquals(PreferredSellerActivity.class.getName(), i.getComponent().getClassName());
        PreferredSellerActivity p = Robolectric.buildActivity(PreferredSellerActivity.class, i).setup().get();
        ListView list = p.findViewById(R.id.lv_home_seller);
        // Waits for exactly four sellers in the list.
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() == 4));
        String rows = Lists.rows(list);
        // A row shows the seller, monthly sales and a follow label that reads as followed or not
        // followed.
        assertTrue(rows, rows.contains("广州天河鑫源手机配件 月销量2310笔 已关注\n") && rows.contains("成都赛格通讯批发 月销量532笔 关注\n"));
        assertTrue(((TextView) p.findViewById(R.id.tv_down_time)).getText().toString().startsWith("距离下次更新"));
        // Following the first row adds a follow row for u-1001 and relabels that row as followed.
        follow(p, 0);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(follows("u-1001"));
        assertTrue(Lists.rows(list).startsWith("深圳华强北伟业通讯 月销量1286笔 已关注\n"));
        // The second row's seller is already followed, so its button removes the follow row for
        // u-1002.
        follow(p, 1);
        assertTrue(!follows("u-1002"));
        // Tapping a seller's name opens StoreActivity with the seller id under "userid".
        list.getAdapter().getView(3, null, list).findViewById(R.id.tv_seller_name).performClick();
        Intent store = Lists.next(p);
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("u-1005", store.getStringExtra("userid"));

        // logged out: following asks for a login
        SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setSettingUserMobile("");
        // With the stored mobile emptied, the follow button opens LoginActivity and no follow row
        // for u-1003 is added.
        follow(p, 2);
        assertEquals(LoginActivity.class.getName(), Lists.next(p).getComponent().getClassName());
        assertTrue(!follows("u-1003"));
    }

    static AdsInfo ad(String id) {
        // Scans the ads table for the row with the given Id and maps it to AdsInfo with Gson; an
        // unknown id throws an AssertionError carrying that id, so a wrong id fails the test at
        // once.
        for (JsonElement e : StubServer.table("ads")) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(id)) return new Gson().fromJson(e, AdsInfo.class);
        }
        throw new AssertionError(id);
    }

    /** As the home page's middle ads open an ad: the AdsInfo under "TopAds". */
    static AdsDetailActivity detail(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AdsDetailActivity.class).putExtra("TopAds", ad(id));
        return Robolectric.buildActivity(AdsDetailActivity.class, i).setup().get();
    }

    @Test
    public void anAdItsListAndItsTarget() throws Exception {
        AdsDetailActivity d = detail("ad-2006-2");
        assertEquals("配件专区", ((TextView) d.findViewById(R.id.topbase_center_text)).getText().toString());
        // The ad's body is checked through the WebView shadow's last loadData call.
        assertTrue(shadowOf((WebView) d.findViewById(R.id.web_url_content)).getLastLoadData().data.contains("屏幕、电池、尾插一站采购"));
        // no target: no button
        assertEquals(View.GONE, d.findViewById(R.id.btn_save).getVisibility());
        // The more entry opens the ad list and finishes the detail screen.
        d.findViewById(R.id.rl_more).performClick();
        Intent more = Lists.next(d);
        assertTrue(d.isFinishing());
        AdsListActivity l = Robolectric.buildActivity(AdsListActivity.class, more).setup().get();
        ListView list = l.findViewById(R.id.lv_message);
        assertTrue(Screens.idleUntil(() -> list.getAdapter() != null));
        // The list shows the three ads of that position in this order, one title per row.
        assertEquals("热销手机推荐\n配件专区\n积分兑好礼\n", Lists.rows(list));
        Lists.tap(list, "积分兑好礼");
        // Tapping a row passes that row's AdsInfo on under "TopAds" again.
        assertEquals("ad-2006-3", ((AdsInfo) Lists.next(l).getSerializableExtra("TopAds")).getId());

        // a product ad opens its product
        d = detail("ad-2000-1");
        // An ad that targets a product shows the button, which opens ProductDetailActivity with
        // the SKU id.
        d.findViewById(R.id.btn_save).performClick();
        Intent product = Lists.next(d);
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("sku-0001", product.getStringExtra("skuId"));

        // no ads: the empty view
        StubServer.table("ads").remove(StubServer.find("ads", "Id", "ad-2006-1"));
        StubServer.table("ads").remove(StubServer.find("ads", "Id", "ad-2006-2"));
        StubServer.table("ads").remove(StubServer.find("ads", "Id", "ad-2006-3"));
        // The list is rebuilt from the same intent after the three rows are removed, so it loads
        // nothing and shows ll_order_empty.
        View empty = Robolectric.buildActivity(AdsListActivity.class, more).setup().get().findViewById(R.id.ll_order_empty);
        assertTrue(Screens.idleUntil(() -> empty.getVisibility() == View.VISIBLE));
    }
}
