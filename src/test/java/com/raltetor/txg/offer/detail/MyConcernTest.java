/*
 * Tests the followed-items screen: its product tabs by category, the store list, unfollowing, and
 * what happens with an unknown token. open starts the screen with concernFlag true and settles.
 * unfollowFirst enters edit mode, ticks row 0, presses unfollow and accepts the confirm dialog.
 * The assertions then check both the window's text and the concern_products table.
 */
package com.raltetor.txg.offer.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.concern.MyConcernActivityV2;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** My concerns: followed products by category and stores, unfollow. */
@RunWith(RobolectricTestRunner.class)
public class MyConcernTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /** As the member centre's "关注的商品" opens it: concernFlag true, the phones first. */
    static MyConcernActivityV2 open() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyConcernActivityV2.class).putExtra("concernFlag", true);
        MyConcernActivityV2 a = Robolectric.buildActivity(MyConcernActivityV2.class, i).setup().get();
        Screens.settle();
        return a;
    }

    /**
     * Joins the texts of the whole window, so an assertion can search any visible label at once.
     */
    static String shown(MyConcernActivityV2 a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    /** Edit, tick the first row, cancel and confirm. */
    static void unfollowFirst(MyConcernActivityV2 a) throws Exception {
        a.findViewById(R.id.tv_edit).performClick();
        ListView lv = a.findViewById(R.id.lv_concern_product);
        // getView with no convert view builds a new row for position 0, and clicking its checkbox
        // ticks that product.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.che_product).performClick();
        a.findViewById(R.id.btn_cancle_concern).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog has to count exactly one product; any other count means the tick did
        // not register.
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("取消关注1种商品"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        Screens.settle();
    }

    @Test
    public void productsByCategoryStoresAndUnfollow() throws Exception {
        MyConcernActivityV2 a = open();
        // the cheapest of the SKU's two sellers
        assertTrue(shown(a), shown(a).contains("华为 Mate 60 Pro 12+512G 雅川青"));
        assertTrue(shown(a).contains("北京中关村恒通手机批发 等2个商家"));
        a.findViewById(R.id.tv_panel_computer).performClick();
        Screens.settle();
        assertTrue(shown(a).contains("Apple iPad Air 5 64G WLAN 星光色"));

        a.findViewById(R.id.tv_mobile).performClick();
        Screens.settle();
        // The phone tab's product is unfollowed and the empty message shows, so sku-0002 leaves
        // the table while sku-0007 from the other tab stays.
        unfollowFirst(a);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a).contains("您暂时还没有关注任何商品"));
        assertNull(StubServer.find("concern_products", "SourceId", "sku-0002"));
        assertNotNull(StubServer.find("concern_products", "SourceId", "sku-0007"));

        // the stores, each opening its page
        a.findViewById(R.id.ll_concern_store).performClick();
        Screens.settle();
        assertTrue(shown(a).contains("广州天河鑫源手机配件"));
        assertTrue(shown(a).contains("2人关注"));
        // Clicking store row 0 starts that store's page with its user id u-1002 under "userid".
        shadowOf((ListView) a.findViewById(R.id.lv_concern_store)).performItemClick(0);
        assertEquals("u-1002", shadowOf(a).getNextStartedActivity().getStringExtra("userid"));
    }

    @Test
    public void partsByIdNothingTickedAndExpiredLogin() throws Exception {
        MyConcernActivityV2 a = open();
        a.findViewById(R.id.tv_edit).performClick();
        // In edit mode, pressing unfollow with nothing ticked only shows a toast.
        a.findViewById(R.id.btn_cancle_concern).performClick();
        assertEquals("您还没有选择商品哦", ShadowToast.getTextOfLatestToast());

        // parts are unfollowed by their RProductId
        a.findViewById(R.id.tv_part_center).performClick();
        Screens.settle();
        assertTrue(shown(a).contains("iPhone 13 屏幕总成 原装拆机"));
        // A part row is removed by its RProductId, so rp-0005 is the SourceId that disappears.
        unfollowFirst(a);
        assertNull(StubServer.find("concern_products", "SourceId", "rp-0005"));

        // a token the stand-in doesn't know: back to the login
        SharedPreferenceUtils.getInstance(a).setUserToken("expired");
        a.findViewById(R.id.ll_concern_store).performClick();
        Screens.settle();
        assertEquals("登录超时", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
