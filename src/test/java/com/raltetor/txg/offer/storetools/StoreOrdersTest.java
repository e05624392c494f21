/*
 * Robolectric tests for the store's orders screen, reached through the store hub's order tile. The
 * first test works the 待发货 tab's 配送 button through to a sent order. On the way, one IMEI is typed,
 * one is scanned from a generated bar code and a staff member is picked. It then checks the stub
 * server's stored order and how the order moves between the tabs. The second test walks the send
 * screen's checks one toast at a time and shows the order is left unsent.
 */
package com.raltetor.txg.offer.storetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.mytools.mystore.order.StoreAllOrderFragment;
import com.raltetor.txg.offer.mytools.mystore.order.StoreCompleteOrderFragment;
import com.raltetor.txg.offer.mytools.mystore.order.StoreHaveSendFragmnet;
import com.raltetor.txg.offer.mytools.mystore.order.StoreOrderListActivity;
import com.raltetor.txg.offer.mytools.mystore.order.StoreSendActivity;
import com.raltetor.txg.offer.mytools.mystore.order.StoreWaitPayOrderFragment;
import com.raltetor.txg.offer.mytools.mystore.order.StoreWaitSendFragment;
import com.raltetor.txg.offer.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** The store's orders by state, and sending one with a staff member and its IMEIs. */
@RunWith(RobolectricTestRunner.class)
public class StoreOrdersTest {
    /**
     * A fresh folder for each test, so the bar code picture's file name never clashes between
     * tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void serve() throws Exception {
        Screens.serve();
    }

    /** The page (tab) of the orders screen. */
    private static View page(StoreOrderListActivity a, Class<?> type) {
        // The orders screen keeps its tabs as fragments, so a page is the view of the first
        // attached fragment of that class.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        // A page whose fragment was never added fails the test here, not later with a null view.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The orders screen on its 待发货 tab: what the order's 配送 button opens. */
    private static Intent send(StoreOrderListActivity orders, String orderNo) throws Exception {
        // Store.click waits for the replies, so the tab's list is loaded before the rows are read.
        Store.click(orders.getWindow().getDecorView(), "待发货");
        assertTrue(Store.rows(page(orders, StoreWaitSendFragment.class)).contains("订单号：" + orderNo + "\n等待发货\n"));
        // row() lays out the whole window first, so the order's row exists as a child of the list
        // before its 配送 button is clicked.
        Store.row(page(orders, StoreWaitSendFragment.class), orderNo).findViewById(R.id.tv_distribution).performClick();
        // The intent is returned unopened, so the caller can open it and later use the same intent
        // as the request when handing the send screen's result back.
        return Store.next(orders);
    }

    /** Types an IMEI for the product's row of the send screen. */
    private static void typeImei(StoreSendActivity s, String product, String imei) throws InterruptedException {
        // Each product row has its own IMEI button; it opens a dialog that offers typing
        // (tv_input) or scanning (tv_select).
        Store.row(s.findViewById(R.id.lv_order_list_detail), product).findViewById(R.id.tv_imei_input).performClick();
        Store.click(Store.dialogView(), R.id.tv_input);
        Store.type(Store.dialogView(), R.id.edt_text, imei);
        Store.click(Store.dialogView(), "保存");
    }

    /** A picture of a bar code of the text. */
    private File barcode(String text) throws Exception {
        // Encodes the text as a CODE_128 bar code of 400 x 120 modules.
        BitMatrix m = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 400, 120);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Set modules become black pixels (0) and unset ones white (0xFFFFFF), which gives the
        // capture screen a plain two-tone picture to read.
        for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        File f = dir.newFile("imei.png");
        ImageIO.write(img, "png", f);
        return f;
    }

    @Test
    public void anOrderIsSentByAStaffMemberWithItsImeisTypedAndScanned() throws Exception {
        StoreOrderListActivity orders = Store.tile(R.id.ll_store_order, StoreOrderListActivity.class);
        assertTrue(Store.rows(page(orders, StoreWaitPayOrderFragment.class)).contains("订单号：TS202612100001\n等待付款"));
        Intent request = send(orders, "TS202612120001");
        StoreSendActivity s = Store.open(request, StoreSendActivity.class);
        assertEquals("订单号：TS202612120001", Store.text(s, R.id.tv_order_number));
        assertTrue(Store.rows(page(orders, StoreWaitSendFragment.class)).contains("共3件商品，合计：¥16997.00"));

        typeImei(s, "华为 Mate 60 Pro", "861234567890121");
        // The 华为 row has a quantity of 2, so after one typed IMEI it shows 1/2.
        assertTrue(Store.rows(s).contains("华为 Mate 60 Pro 12+512G 雅川青\n现货\n6499.00\n2\n1/2"));
        Store.row(s.findViewById(R.id.lv_order_list_detail), "华为 Mate 60 Pro").findViewById(R.id.tv_imei_input).performClick();
        Store.click(Store.dialogView(), R.id.tv_select);
        // Choosing scan starts the capture screen for a result; the request is kept so the result
        // can be matched to it.
        Intent scan = Store.next(s);
        // The capture screen gets the scan request with the bar code picture's file set as its
        // data, and its finished result goes back to the send screen through back().
        CaptureActivity c = Store.open(new Intent(scan).setData(Uri.fromFile(barcode("861234567890122"))), CaptureActivity.class);
        Store.back(s, scan, c);
        typeImei(s, "小米 14", "869876543210987");
        // With the scanned IMEI the 华为 row has both of its two, and its 1/2 turns into 已录入.
        assertTrue(Store.rows(s).contains("6499.00\n2\n已录入"));
        // Choosing own delivery (ll_select_my) is what shows the staff picker, so it comes before
        // rl_selected_member.
        Store.click(s, R.id.ll_select_my);
        Store.click(s, R.id.rl_selected_member);
        Store.tap(Store.dialogView(), "刘洋");
        assertEquals("13600000001", Store.text(s, R.id.tv_mobile));
        Store.click(s, R.id.tv_send);

        assertEquals("发货成功", Store.toast());
        JsonObject o = StubServer.find("store_orders", "Id", "so-02");
        assertEquals(30, o.get("Status").getAsInt());
        assertEquals("1", o.get("DeliveryType").getAsString());
        assertEquals("刘洋", o.get("DeliveryName").getAsString());
        JsonArray imeis = o.getAsJsonArray("Details").get(0).getAsJsonObject().getAsJsonArray("Imeis");
        // The stored IMEIs keep the order they were entered in: first the typed one, then the
        // scanned one.
        assertEquals("[\"861234567890121\",\"861234567890122\"]", imeis.toString());
        // Handing the send screen's result back to the orders screen is what makes its tabs
        // reload.
        Store.back(orders, request, s);
        String waiting = Store.rows(page(orders, StoreWaitSendFragment.class));
        assertTrue(waiting.contains("订单号：TS202612140001\n等待发货\n"));
        assertFalse(waiting.contains("TS202612120001"));
        Store.click(orders.getWindow().getDecorView(), "已发货");
        assertTrue(Store.rows(page(orders, StoreHaveSendFragmnet.class)).contains("订单号：TS202612120001\n已发货\n"));
        Store.click(orders.getWindow().getDecorView(), "已完成");
        assertTrue(Store.rows(page(orders, StoreCompleteOrderFragment.class)).contains("订单号：TS202611200001\n已完成\n"));
        Store.click(orders.getWindow().getDecorView(), "全部");
        String all = Store.rows(page(orders, StoreAllOrderFragment.class));
        // The 全部 tab lists orders by order number, highest first: TS202612140001, then the sent
        // TS202612120001, then TS202612100001.
        assertTrue(all.indexOf("TS202612140001") < all.indexOf("TS202612120001\n已发货") && all.indexOf("TS202612120001") < all.indexOf("TS202612100001"));
        assertFalse(all.contains("TS202612130091"));
    }

    @Test
    public void aSendingNeedsItsDeliveryFieldsAndTheStoreItsStaff() throws Exception {
        StoreOrderListActivity orders = Store.tile(R.id.ll_store_order, StoreOrderListActivity.class);
        StoreSendActivity s = Store.open(send(orders, "TS202612140001"), StoreSendActivity.class);
        // Saving the IMEI dialog with nothing typed must be refused.
        Store.row(s.findViewById(R.id.lv_order_list_detail), "屏幕总成").findViewById(R.id.tv_imei_input).performClick();
        Store.click(Store.dialogView(), R.id.tv_input);
        Store.click(Store.dialogView(), "保存");
        assertEquals("请输入IMEI", Store.toast());
        // The IMEI dialog is closed, so the clicks that follow reach the send screen itself.
        Store.dialog().dismiss();
        // Express delivery needs a company and then a tracking number; each is asked for in turn.
        Store.click(s, R.id.ll_select_express);
        Store.click(s, R.id.tv_send);
        assertEquals("请输入物流公司", Store.toast());
        Store.type(s, R.id.edt_express_name, "顺丰速运");
        Store.click(s, R.id.tv_send);
        assertEquals("请输入物流单号", Store.toast());
        // Switching to own delivery drops the express checks and asks for a staff member instead.
        Store.click(s, R.id.ll_select_my);
        Store.click(s, R.id.tv_send);
        assertEquals("请选择配送人", Store.toast());
        // Removing every store employee of u-0001 from the stub table leaves the staff picker
        // nothing to list.
        for (JsonObject e : StubServer.where("store_employees", "UserId", "u-0001")) StubServer.table("store_employees").remove(e);
        Store.click(s, R.id.rl_selected_member);
        assertEquals("您还没有添加员工", Store.toast());

        // Nothing was sent: the screen stays open, and so-03's Status reads 20, not the 30 that
        // the successful sending in the other test stores.
        assertFalse(s.isFinishing());
        assertEquals(20, StubServer.find("store_orders", "Id", "so-03").get("Status").getAsInt());
    }
}
