/*
 * Drives the cart tab of MainActivity against StubServer data and checks three things: choosing
 * rows, a seller or everything updates the shown total; count changes are stored in the carts
 * table; a confirmed delete removes the entry. Each test starts from the @Before step, which
 * serves, logs in and opens the tab into the shared main field. The helpers tap a view in a row
 * and then settle, so the total or the stored count they read reflects that tap.
 */
package com.raltetor.txg.offer.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;

import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The cart tab: choose rows, a seller or all, change counts, delete; the total follows. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private MainActivity main;

    @Before
    public void openTheCartTab() throws Exception {
        Screens.serve();
        Screens.logIn();
        main = Views.tab(R.id.rl_offer);
    }

    /**
     * Taps the view with this id that Views.in finds for the row text, then settles, so the
     * following assertions see the total and server state after the tap's work.
     */
    private void click(int id, String row) throws InterruptedException {
        Views.in(main.getWindow().getDecorView(), id, row).performClick();
        Screens.settle();
    }

    private String total() {
        return Views.text(main, R.id.tv_total_price);
    }

    /**
     * Reads BuyCount of the stored cart row; for a missing row find returns null, as the delete
     * check shows, and this call would then throw.
     */
    private static int buyCount(String cartId) {
        return StubServer.find("carts", "Id", cartId).get("BuyCount").getAsInt();
    }

    /**
     * One flow over shared state: each step starts from the counts and choices the step before
     * left.
     */
    @Test
    public void chooseChangeCountsAndDelete() throws Exception {
        // Both seller names must be on screen before any row is chosen; the assertion message is
        // the whole shown text.
        String shown = Views.shown(main);
        assertTrue(shown, shown.contains("深圳华强北伟业通讯") && shown.contains("广州天河鑫源手机配件"));

        click(R.id.check_child, "128G 黑色 国行");                         // 2 × 5299
        assertEquals("¥10598.00", total());
        click(R.id.tv_add, "128G 黑色 国行");                              // 3, stored
        assertEquals(3, buyCount("c-0001"));
        // 3 × 5299 = 15897.
        assertEquals("¥15897.00", total());

        click(R.id.tv_count, "128G 黑色 国行");                            // the count dialog: 5
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.edt_count)).setText("5");
        count.findViewById(R.id.btn_dialog_positive).performClick();
        Screens.settle();
        assertEquals(5, buyCount("c-0001"));
        // 5 × 5299 = 26495, so the dialog's positive button both stores the count and refreshes
        // the total.
        assertEquals("¥26495.00", total());

        click(R.id.che_store, "深圳华强北伟业通讯");                        // the seller: + 1 × 6499
        // 26495 + 6499 = 32994.
        assertEquals("¥32994.00", total());
        click(R.id.check_parent, "iPhone 13 屏幕总成");                    // the parts entry: 3 + 2 at the 5-piece tier, 680
        // 5 × 680 = 3400, and 32994 + 3400 = 36394; with every row now chosen, the select-all box
        // is ticked.
        assertEquals("¥36394.00", total());
        assertTrue(((CheckBox) main.findViewById(R.id.che_all_chekbox)).isChecked());
        main.findViewById(R.id.tv_all).performClick();                    // all off, and on again
        assertEquals("¥0.00", total());
        main.findViewById(R.id.tv_all).performClick();
        assertEquals("¥36394.00", total());

        main.findViewById(R.id.tv_edit).performClick();                   // delete the Huawei entry only
        // Every row is chosen when edit mode opens, so tapping all turns them off and the next tap
        // chooses only that entry.
        main.findViewById(R.id.tv_all).performClick();
        Screens.settle();
        click(R.id.check_child, "12+512G 雅川青");
        main.findViewById(R.id.tv_delete).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        // The delete happens only once the confirmation is accepted, and settle waits for it
        // before the table is checked.
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertNull(StubServer.find("carts", "Id", "c-0002"));
        assertFalse(Views.shown(main).contains("12+512G 雅川青"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The badge counts the two entries left after the delete.
        assertEquals("2", Views.text(main, R.id.tv_red_cart_num));
    }

    @Test
    public void refusesCountsUnderTheBatchAndEmptyChoices() throws Exception {
        // Nothing is chosen at the start, so paying and deleting are both refused with a toast.
        main.findViewById(R.id.tv_go_to_pay).performClick();
        assertEquals("您未选中任何商品", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.tv_edit).performClick();
        main.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());
        // Leaves edit mode before the count buttons are used.
        main.findViewById(R.id.tv_complete).performClick();
        Screens.settle();

        click(R.id.tv_reduce, "颜色:黑色");                                // parts: 3 + 2 is the 5-piece batch
        assertEquals("购买数量不能小于最小起批量", ShadowToast.getTextOfLatestToast());
        // The refused reduction leaves the first detail of c-0003 at its stored count of 3.
        assertEquals(3, StubServer.find("carts", "Id", "c-0003").getAsJsonArray("Details").get(0).getAsJsonObject().get("Count").getAsInt());
        main.findViewById(R.id.tv_go_to_pay).performClick();              // the tap chose the row: 3 of 5
        assertEquals("您有商品未满足起批条件", ShadowToast.getTextOfLatestToast());

        // A typed count of 0 is refused inside the dialog: it stays open and c-0002 keeps its
        // stored count of 1.
        click(R.id.tv_count, "12+512G 雅川青");
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.edt_count)).setText("0");
        count.findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals("商品数量不能为0", ShadowToast.getTextOfLatestToast());
        assertTrue(count.isShowing());
        assertEquals(1, buyCount("c-0002"));
    }

    @Test
    public void aGiftPackThatWouldPassTheStockIsRefused() throws Exception {
        // deepCopy keeps the added row apart from c-0002, whose own fields stay as they were.
        JsonObject gift = StubServer.find("carts", "Id", "c-0002").deepCopy();  // 24 of 30 in stock, packs of 12
        gift.addProperty("Id", "c-0009");
        gift.addProperty("SkuName", "整箱12个");
        gift.addProperty("IsGift", true);
        gift.addProperty("MinCount", 12);
        gift.addProperty("StockCount", 30);
        gift.addProperty("BuyCount", 24);
        StubServer.table("carts").add(gift);
        // The tab is opened again so that it loads the added row.
        main = Views.tab(R.id.rl_offer);

        // One more pack would make 24 + 12 = 36, over the stock of 30, so the add is refused and
        // the stored count stays 24.
        click(R.id.tv_add, "整箱12个");
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(24, buyCount("c-0009"));
    }
}
