/*
 * Drives the hot-product screens from the store home against the stub server and checks both what
 * the screens show and the IsHot flags in the stub's store_products records. The main test goes
 * from the hot list to the choice screen and back. Store.next and Store.open pass each started
 * intent on by hand, Store.back hands the result back, and Store.resume replays the pause and
 * resume that makes the hot list read again. The second test opens the choice screen directly,
 * with the count already at the limit of 16. Reading flags through hot checks what the app sent to
 * the server, not only what it displays.
 */
package com.raltetor.txg.offer.mystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.mytools.mystore.hotproduct.HotProductManage;
import com.raltetor.txg.offer.mytools.mystore.hotproduct.SelectProductListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Hot products: the list, choosing products for it, putting one first and taking one off. */
@RunWith(RobolectricTestRunner.class)
public class HotProductsTest {
    /**
     * Runs before each test so that each one starts with the stub server that Screens.serve
     * provides; the tests then change its records and read them back.
     */
    @Before
    public void serve() throws Exception {
        Screens.serve();
    }

    private static boolean hot(String id) {
        // Finds the store_products record whose Id matches and reads its IsHot field; a missing
        // record or field throws rather than returning false, so false means the flag was present
        // and false.
        return StubServer.find("store_products", "Id", id).get("IsHot").getAsBoolean();
    }

    @Test
    public void productsAreChosenPutFirstAndTakenOff() throws Exception {
        HotProductManage hot = Store.via(StoreHomeTest.home(), R.id.ll_hot_product, HotProductManage.class);
        AdapterView<?> grid = hot.findViewById(R.id.hot_product_gridview);
        assertEquals("2/16", Store.text(hot, R.id.tv_my_product));
        // The stub data starts with two hot products, hence 2/16; the expected text runs from the
        // end of one row into the start of the next, so it also checks their order in the grid.
        assertTrue(Store.rows(grid).contains("苹果/Apple iPhone 15/128G 黑色 国行\n5299.00\n华为 Mate 60 Pro"));

        // the add cell opens the choice, which counts the hot products already there
        grid.performItemClick(null, 0, 0);
        // Position 0 of the grid is the add cell; the intent it starts carries SelectCount, the
        // number already hot, and the choice screen counts its picks on top of it (2 here, then
        // 3/16 after one pick).
        Intent toSelect = Store.next(hot);
        assertEquals(2, toSelect.getIntExtra("SelectCount", -1));
        SelectProductListActivity select = Store.open(toSelect, SelectProductListActivity.class);
        View list = Store.root(select);
        String offered = Store.rows(list);
        // Only products that are not yet hot are offered: an already hot one is absent while two
        // non-hot ones are listed.
        assertTrue(offered, offered.contains("小米 14") && offered.contains("华为 P40 电池") && !offered.contains("Mate 60"));
        // only the column 配件's products
        select.findViewById(R.id.ll_column).performClick();
        // The column filter is a PopupWindow rather than a dialog, so its content comes from
        // Robolectric's latest popup; finishing it reloads the list, and settle runs before the
        // rows are read again.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Store.tap(pop.findViewById(R.id.lv_first_column), "配件"));
        pop.findViewById(R.id.tv_finish).performClick();
        Screens.settle();
        offered = Store.rows(list);
        assertTrue(offered, offered.contains("iPhone 13 原装屏幕总成") && !offered.contains("小米 14"));
        // nothing chosen yet
        select.findViewById(R.id.tv_summit).performClick();
        // Submitting with no pick only toasts, and the title count rises from 2 to 3 out of 16
        // only once a row is tapped.
        assertEquals("未选中任何商品", Store.toast());
        assertTrue(Store.tap(list, "iPhone 13 原装屏幕总成"));
        assertEquals("添加热销商品 3/16", Store.text(select, R.id.topbase_center_text));
        select.findViewById(R.id.tv_summit).performClick();
        Screens.settle();
        assertEquals("设置成功", Store.toast());
        // The submit sends the change: the picked sp-0004 is now hot on the server, while sp-0005,
        // which was offered but not picked, stays not hot.
        assertTrue(hot("sp-0004"));
        assertFalse(hot("sp-0005"));

        // back on the hot list: the new one first
        Store.back(hot, toSelect, select);
        Store.resume(hot);
        assertEquals("3/16", Store.text(hot, R.id.tv_my_product));
        assertTrue(Store.rows(grid).contains("iPhone 13 原装屏幕总成\n680.00\n苹果/Apple iPhone 15"));
        // put the Mate 60 first, then take the iPhone 15 off
        grid.performItemClick(null, 3, 3);
        Store.dialog().findViewById(R.id.tv_input).performClick();
        Screens.settle();
        assertEquals("置顶成功", Store.toast());
        assertTrue(Store.rows(grid).contains("华为 Mate 60 Pro 12+512G 雅川青\n6499.00\niPhone 13"));
        grid.performItemClick(null, 3, 3);
        Store.dialog().findViewById(R.id.tv_select).performClick();
        Screens.settle();
        assertEquals("移除成功", Store.toast());
        // sp-0001 has lost its flag and the count has fallen back from 3 to 2.
        assertFalse(hot("sp-0001"));
        assertEquals("2/16", Store.text(hot, R.id.tv_my_product));

        // a taken-down product chosen counts as well
        grid.performItemClick(null, 0, 0);
        Intent more = Store.next(hot);
        SelectProductListActivity down = Store.open(more, SelectProductListActivity.class);
        Store.tap(Store.root(down), "华为 P40 电池");
        down.findViewById(R.id.tv_summit).performClick();
        Screens.settle();
        Store.back(hot, more, down);
        Store.resume(hot);
        assertEquals("3/16", Store.text(hot, R.id.tv_my_product));
    }

    @Test
    public void noMoreThanSixteenAreChosen() throws Exception {
        Screens.logIn();
        // The intent is built by hand with SelectCount at 16, so the hot list is skipped, and
        // Screens.logIn has to come first because nothing else logs in on this path.
        Intent full = new Intent(RuntimeEnvironment.getApplication(), SelectProductListActivity.class).putExtra("SelectCount", 16);
        SelectProductListActivity select = Store.open(full, SelectProductListActivity.class);
        // tap still finds the row and returns true, but the screen refuses the pick with a toast
        // and the title stays at 16/16; the submit then finds nothing chosen, and the request log
        // shows no change_hot post.
        assertTrue(Store.tap(Store.root(select), "小米 14"));
        assertEquals("最多添加16个热销商品", Store.toast());
        assertEquals("添加热销商品 16/16", Store.text(select, R.id.topbase_center_text));
        select.findViewById(R.id.tv_summit).performClick();
        assertEquals("未选中任何商品", Store.toast());
        assertEquals(0, Store.requests("POST /api/v1/terminal_store_product/change_hot"));
    }
}
