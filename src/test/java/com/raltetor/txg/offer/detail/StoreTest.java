/*
 * Drives StoreActivity under Robolectric against StubServer and compares the store page with the
 * server's tables: header texts, product paging and sorting, category filtering, the
 * business-licence screen, the contacts popup, and following. open builds the activity for a
 * seller id and settles it. products finds the product RecyclerView, column binds every loaded row
 * to read one numeric view, and assertSorted checks their order. Tests that need missing or empty
 * data edit StubServer tables before calling open.
 */
package com.raltetor.txg.offer.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.model.StoreCategoryInfo;
import com.raltetor.txg.offer.store.SeeBusinessQualityActivity;
import com.raltetor.txg.offer.store.StoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A store's page: products with paging, details, business quality, contacts, follow. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Runs before each test, so every test starts from Screens' served data with a member logged
     * in.
     */
    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /** As the home page's preferred sellers enter a store: the seller under "userid", Flag false. */
    static StoreActivity open(String seller) throws Exception {
        // The seller id goes under "userid" and Flag is false. setup() takes the activity through
        // create, start and resume before it is returned.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("userid", seller).putExtra("Flag", false);
        StoreActivity a = Robolectric.buildActivity(StoreActivity.class, i).setup().get();
        // Settling here means callers can read the page as soon as open returns.
        Screens.settle();
        return a;
    }

    static RecyclerView products(StoreActivity a) {
        // The RecyclerView is taken as the second child (index 1) of the pullLoadMoreRV container.
        // If that container's child order changes, this cast fails.
        return (RecyclerView) ((ViewGroup) a.findViewById(R.id.pullLoadMoreRV)).getChildAt(1);
    }

    /** The text of one view (id) of every product row loaded. */
    @SuppressWarnings("unchecked")
    static List<Double> column(RecyclerView list, int id) {
        // Rows are created and bound one by one through the adapter rather than read from laid-out
        // children, so every item counted by getItemCount is read, including off-screen ones.
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<Double> out = new ArrayList<>();
        for (int i = 0; i < ad.getItemCount(); i++) {
            RecyclerView.ViewHolder h = ad.createViewHolder(list, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            // Every character except digits and dots is stripped before parsing, so "¥12.50"
            // becomes 12.5. A text with no digits leaves "", and parseDouble then throws.
            out.add(Double.parseDouble(((TextView) h.itemView.findViewById(id)).getText().toString().replaceAll("[^0-9.]", "")));
        }
        return out;
    }

    /** Ascending (1) or descending (-1). */
    static void assertSorted(List<Double> l, int way) {
        // Each neighbouring pair is compared, and way flips the sign. For [5, 3] with way -1,
        // compare(3, 5) = -1, times -1 = 1 ≥ 0, so it passes. Equal neighbours pass either way,
        // and lists shorter than two pass trivially.
        for (int i = 1; i < l.size(); i++) assertTrue(l.toString(), Double.compare(l.get(i), l.get(i - 1)) * way >= 0);
    }

    static String text(StoreActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void productsPagesDetailsContactsAndFollow() throws Exception {
        StoreActivity a = open("u-1002");
        assertEquals("广州天河鑫源手机配件", text(a, R.id.tv_business_name));
        assertEquals("已关注", text(a, R.id.tv_concern_business));
        assertEquals("2人关注", text(a, R.id.tv_concern_count));
        assertEquals("月销2310笔", text(a, R.id.tv_month_count));
        // 20 products a page, best sellers first; scrolling to the end loads the rest (the parts
        // store sells its own product records)
        RecyclerView list = products(a);
        // Only the first page is loaded at this point, and it holds 20 rows.
        assertEquals(20, list.getAdapter().getItemCount());
        assertSorted(column(list, R.id.tv_deal_count), -1);
        // The page text is captured before scrolling, and the store-detail checks further down
        // read this snapshot.
        String shown = Screens.texts(a.getWindow().getDecorView());
        // A very large scroll reaches the end of the list and makes it load more. After settling,
        // the row count must equal all of this seller's products, and StubServer.LOG must show the
        // rproduct/store/2/20 request.
        list.scrollBy(0, 100000);
        Screens.settle();
        assertEquals(StubServer.where("products", "SellerId", "u-1002").size(), list.getAdapter().getItemCount());
        assertTrue(StubServer.LOG.toString().contains("rproduct/store/2/20"));

        // the store's details
        assertTrue(shown.contains("营业时间： 08:30——20:00"));
        assertTrue(shown.contains("广东省广州市天河区天河路百脑汇2楼218"));
        // The licence row starts SeeBusinessQualityActivity with the image URL under "paperImage".
        // That activity is then built from the same intent, and the test waits until its ImageView
        // holds a BitmapDrawable.
        a.findViewById(R.id.ll_see_business).performClick();
        Intent paper = shadowOf(a).getNextStartedActivity();
        assertEquals(SeeBusinessQualityActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("https://image.tradeshop.example/paper/u-1002.jpg", paper.getStringExtra("paperImage"));
        ImageView licence = Robolectric.buildActivity(SeeBusinessQualityActivity.class, paper).setup().get().findViewById(R.id.iv_paper_image);
        assertTrue(Screens.idleUntil(() -> licence.getDrawable() instanceof BitmapDrawable));
        a.findViewById(R.id.rl_contact_seller).performClick();
        // The contacts list sits in a PopupWindow, so it is reached through the application
        // shadow's latest popup rather than the activity's views.
        PopupWindow contacts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = contacts.getContentView().findViewById(R.id.lv_seller_contacts);
        assertEquals(1, lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(0);
        // Clicking the only contact starts an activity whose data is a tel: URI built from the
        // seller's phone.
        assertEquals("tel:13912340002", shadowOf(a).getNextStartedActivity().getData().toString());

        // unfollow
        a.findViewById(R.id.ll_concern).performClick();
        Screens.settle();
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("关注", text(a, R.id.tv_concern_business));
        assertEquals("1人关注", text(a, R.id.tv_concern_count));
        assertEquals(1, StubServer.where("concern_stores", "SellerId", "u-1002").size());
        assertNull(StubServer.find("concern_stores", "UserId", "u-0001"));
        a.findViewById(R.id.ll_concern).performClick();
        Screens.settle();
        assertEquals("2人关注", text(a, R.id.tv_concern_count));
        assertEquals(2, StubServer.where("concern_stores", "SellerId", "u-1002").size());
    }

    @Test
    public void sortingAndMissingDetails() throws Exception {
        StoreActivity a = open("u-1002");
        RecyclerView list = products(a);
        // price up, then price down
        a.findViewById(R.id.rl_price).performClick();
        Screens.settle();
        assertSorted(column(list, R.id.tv_phone_price), 1);
        a.findViewById(R.id.rl_price).performClick();
        Screens.settle();
        assertSorted(column(list, R.id.tv_phone_price), -1);

        // one category of the store's
        a.findViewById(R.id.rl_all_category).performClick();
        ListView cates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.category_listView);
        int battery = 0;
        while (!((StoreCategoryInfo) cates.getAdapter().getItem(battery)).getName().equals("电池")) battery++;
        shadowOf(cates).performItemClick(battery);
        Screens.settle();
        // The expected count comes from StubServer: products in end category ec-0302 that belong
        // to this seller.
        long batteries = StubServer.where("products", "EndCateId", "ec-0302").stream().filter(p -> p.get("SellerId").getAsString().equals("u-1002")).count();
        assertEquals(batteries, list.getAdapter().getItemCount());

        // no contacts
        StoreActivity b = open("u-1003");
        b.findViewById(R.id.rl_contact_seller).performClick();
        assertEquals("暂没有联系方式", ShadowToast.getTextOfLatestToast());
        // a closed store without its licence picture
        StoreActivity c = open("u-1004");
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_open).getVisibility());
        c.findViewById(R.id.ll_see_business).performClick();
        assertEquals("商家还没上传资质图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c).getNextStartedActivity());
        // an empty cart can't be opened from a store
        StubServer.STORE.put("carts", new JsonArray());
        StoreActivity d = open("u-1001");
        d.findViewById(R.id.ll_shopcar).performClick();
        assertEquals("您的进货单为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followingAStoreThatCouldNotBeLoadedDoesNothing() throws Exception {
        // The stores row is removed before opening, so loading fails with a toast. A follow click
        // afterwards must leave the seller's two concern_stores rows untouched.
        StubServer.table("stores").remove(StubServer.find("stores", "SellerId", "u-1002"));
        StoreActivity a = open("u-1002");
        assertEquals("店铺不存在", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_concern).performClick();
        Screens.settle();
        assertEquals(2, StubServer.where("concern_stores", "SellerId", "u-1002").size());
    }
}
