/*
 * Drives the search screens under Robolectric against StubServer data, with a login done before
 * each test. search() builds SearchActivity and waits for its hot-word tags. find() types a query,
 * presses the search button and returns the intent it started. storeSearch() and stores() first
 * switch the title popup to stores. Each test builds the started activity from that intent, reads
 * or taps its list rows or swipe-menu entries, and checks the next intent and the concern_stores
 * table that follows() reads.
 */
package com.raltetor.txg.offer.shoplists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.productdetail.ProductDetailActivity;
import com.raltetor.txg.offer.search.SearchActivity;
import com.raltetor.txg.offer.search.SearchResultListActivity;
import com.raltetor.txg.offer.search.StoreSearchResultActivity;
import com.raltetor.txg.offer.store.StoreActivity;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.StubServer;

/** Search: hot words, products in the quotation hall, stores and following them. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Screens.serve() runs before Screens.logIn() for every test; the last test clears the user
     * token itself to reach the logged-out path.
     */
    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /** As the home page's search bar opens it. */
    static SearchActivity search() throws Exception {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The hot words arrive after setup, so the test waits until tag_layout has at least one
        // child; assertTrue fails the test if idleUntil reports false.
        assertTrue(Screens.idleUntil(() -> ((android.view.ViewGroup) s.findViewById(R.id.tag_layout)).getChildCount() > 0));
        return s;
    }

    /** Types the words, searches, and opens the screen that the search starts. */
    static Intent find(SearchActivity s, String words) throws Exception {
        ((EditText) s.findViewById(R.id.edt_search)).setText(words);
        s.findViewById(R.id.tv_search).performClick();
        // Pressing search finishes SearchActivity as well as starting the next screen, and find()
        // checks both before handing back the intent.
        assertTrue(s.isFinishing());
        return Lists.next(s);
    }

    @Test
    public void aHotWordFindsSkusInTheQuotationHall() throws Exception {
        SearchActivity s = search();
        String shown = Screens.texts(s.findViewById(R.id.tag_layout));
        assertEquals("iPhone 15\n华为\n二手 iPhone 13\n小米\niPad\n", shown);
        TextView tv = s.findViewById(R.id.tv_search);
        // Screens.texts ends each text with a newline, as the expected string above shows, so each
        // tag's text is trimmed before it is compared; only the matching tag is clicked.
        for (int i = 0; i < ((android.view.ViewGroup) s.findViewById(R.id.tag_layout)).getChildCount(); i++) {
            View tag = ((android.view.ViewGroup) s.findViewById(R.id.tag_layout)).getChildAt(i);
            if (Screens.texts(tag).trim().equals("iPhone 15")) tag.performClick();
        }
        assertEquals("iPhone 15", ((EditText) s.findViewById(R.id.edt_search)).getText().toString());
        assertEquals("搜索", tv.getText().toString());
        s.findViewById(R.id.tv_search).performClick();
        Intent i = Lists.next(s);
        assertEquals(SearchResultListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("iPhone 15", i.getStringExtra("searchContent"));

        SearchResultListActivity r = Robolectric.buildActivity(SearchResultListActivity.class, i).setup().get();
        ListView list = r.findViewById(R.id.pull_refresh_list);
        assertTrue(Screens.idleUntil(() -> list.getAdapter() != null));
        String rows = Lists.rows(list);
        // the price range of each SKU over its sellers
        assertTrue(rows, rows.contains("Apple iPhone 15 128G 黑色 国行 最低 5199.00 最高 5299.00"));
        assertTrue(rows.contains("Apple iPhone 15 256G 蓝色 国行"));
        assertEquals("iPhone 15", ((TextView) r.findViewById(R.id.tv_search_key)).getText().toString());
        // The row is found by its spec text, and the detail intent must carry that SKU's id under
        // "skuId".
        Lists.tap(list, "128G 黑色 国行");
        Intent detail = Lists.next(r);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("sku-0001", detail.getStringExtra("skuId"));

        // nothing found; an emptied box turns the button back into cancel
        SearchResultListActivity none = Robolectric.buildActivity(SearchResultListActivity.class, find(search(), "诺基亚 N9")).setup().get();
        // An empty result never fills the list, so the test waits for ll_null to show instead of
        // for an adapter; the list itself is then gone.
        assertTrue(Screens.idleUntil(() -> none.findViewById(R.id.ll_null).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, none.findViewById(R.id.pull_refresh_list).getVisibility());
        // Text is set and then cleared so the box goes from filled to empty before the button
        // label is read.
        s = search();
        ((EditText) s.findViewById(R.id.edt_search)).setText("小米");
        ((EditText) s.findViewById(R.id.edt_search)).setText("");
        assertEquals("取消", ((TextView) s.findViewById(R.id.tv_search)).getText().toString());
        s.findViewById(R.id.tv_search).performClick();
        assertTrue(s.isFinishing());
        // Cancel finishes the screen and starts nothing, so no started activity is queued.
        assertEquals(null, org.robolectric.Shadows.shadowOf(s).peekNextStartedActivity());
    }

    /** Chooses stores in the search's title popup. */
    static SearchActivity storeSearch() throws Exception {
        SearchActivity s = search();
        s.findViewById(R.id.ll_search_title).performClick();
        // The store choice lives in the popup opened from the title, and choosing it renames the
        // title to the store label.
        Lists.popup().findViewById(R.id.ll_store).performClick();
        assertEquals("店铺", ((TextView) s.findViewById(R.id.tv_search_title)).getText().toString());
        return s;
    }

    static StoreSearchResultActivity stores(String words) throws Exception {
        Intent i = find(storeSearch(), words);
        assertEquals(StoreSearchResultActivity.class.getName(), i.getComponent().getClassName());
        StoreSearchResultActivity r = Robolectric.buildActivity(StoreSearchResultActivity.class, i).setup().get();
        ListView list = r.findViewById(R.id.pull_refresh_list);
        // Waits until the list holds more than two adapter entries or the empty text shows, so the
        // same helper returns both for a query that finds stores and for one that finds none.
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() > 2 || r.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE));
        return r;
    }

    /** Taps a swipe-menu entry of the first store found. */
    static void menu(StoreSearchResultActivity r, String entry) throws Exception {
        ListView list = r.findViewById(R.id.pull_refresh_list);
        // Position 1 is read as the first store found; its row is built fresh with a null
        // convertView and its touchables are searched for the entry's text.
        View row = list.getAdapter().getView(1, null, list);
        for (View v : row.getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(entry)) v.performClick();
        }
        // The screen is settled after the click so the follow request and its toast finish before
        // the caller asserts.
        Screens.settle();
    }

    static boolean follows(String sellerId) {
        // Scans every concern_stores row of user u-0001 and returns true at the first whose
        // SellerId matches; no match, or no rows, gives false.
        for (JsonObject c : StubServer.where("concern_stores", "UserId", "u-0001")) {
            if (c.get("SellerId").getAsString().equals(sellerId)) return true;
        }
        return false;
    }

    @Test
    public void aStoreIsFoundFollowedAndOpened() throws Exception {
        StoreSearchResultActivity r = stores("华强北");
        ListView list = r.findViewById(R.id.pull_refresh_list);
        // The row shows today's date, so the expected text is built from LocalDate.now() at run
        // time.
        assertEquals("深圳华强北伟业通讯 广东 深圳 " + LocalDate.now() + " 添加关注 拨打电话 在线客服", Lists.rows(list).trim());   // its offers of today
        menu(r, "添加关注");
        assertEquals("添加关注成功", ShadowToast.getTextOfLatestToast());
        // A successful follow must leave a concern_stores row for the store's seller, u-1001.
        assertTrue(follows("u-1001"));
        Lists.tap(list, "深圳华强北伟业通讯");
        Intent store = Lists.next(r);
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("u-1001", store.getStringExtra("userid"));
    }

    @Test
    public void followingKnowsAFollowedStoreAndAsksForALogin() throws Exception {
        // u-0001 follows 广州天河鑫源手机配件 already
        StoreSearchResultActivity r = stores("广州");
        menu(r, "添加关注");
        // A store already followed gets a different toast, and its follow row is still there.
        assertEquals("已关注此店铺", ShadowToast.getTextOfLatestToast());
        assertTrue(follows("u-1002"));
        // A query with no matching store shows tv_null.
        assertEquals(View.VISIBLE, stores("杭州").findViewById(R.id.tv_null).getVisibility());

        // With the user token emptied, the follow entry opens LoginActivity instead of following.
        SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setUserToken("");
        r = stores("北京");
        menu(r, "添加关注");
        assertEquals(LoginActivity.class.getName(), Lists.next(r).getComponent().getClassName());
    }
}
