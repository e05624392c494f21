/*
 * Drives the after-sales screens against the stub server as a logged-in user. The first test files
 * a return from an order detail line, finds it in the customer-service list, reads its progress,
 * leaves a message and tries a change. The second test presses submit with each field still
 * missing and checks every refusal toast in turn, then checks that no work order was written. The
 * helper form builds the apply screen straight from a stored order. choose picks one item from a
 * row's dialog, and photo fakes the camera round trip through the MediaScanner provider so the
 * picture grid ends up holding one bitmap.
 */
package com.raltetor.txg.offer.myorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.afterSales.ApplyAfterSalesActivity;
import com.raltetor.txg.offer.afterSales.ExamineProgressActivity;
import com.raltetor.txg.offer.afterSales.LeaveMessageActivity;
import com.raltetor.txg.offer.afterSales.ModifyApplyActivity;
import com.raltetor.txg.offer.afterSales.MyCustomerServiceActivity;
import com.raltetor.txg.offer.model.OrderListInfo;
import com.raltetor.txg.offer.orders.MyOrdersActivity;
import com.raltetor.txg.offer.orders.OrderDetialActivity;
import com.raltetor.txg.offer.utils.Bimp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** After-sales: apply with a reason, IMEIs and a photo, follow it, leave a message, change it. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {
    /**
     * Runs before each test, so every test begins with the stub server serving and a user logged
     * in.
     */
    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /** The after-sales form of the order's first line, as the order detail opens it. */
    private static ActivityController<ApplyAfterSalesActivity> form(String orderId) throws Exception {
        // Reads the order straight from the stub data and turns its first Details entry into the
        // OrderListInfo extra; the store name and order number come from the order's SellerName
        // and OrderNo fields.
        JsonObject o = StubServer.find("orders", "Id", orderId);
        OrderListInfo line = new Gson().fromJson(o.getAsJsonArray("Details").get(0), OrderListInfo.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ApplyAfterSalesActivity.class).putExtra("OrderListInfo", line)
                .putExtra("StoreName", o.get("SellerName").getAsString()).putExtra("OrderNo", o.get("OrderNo").getAsString());
        // Returns the controller rather than the activity, so a caller can drive the lifecycle the
        // way photo does.
        return Steps.controller(i, ApplyAfterSalesActivity.class);
    }

    private static void choose(Activity a, int row, String item) throws InterruptedException {
        // Opens the row's dialog and lets it settle before the item is picked in its list and the
        // choice confirmed.
        a.findViewById(row).performClick();
        Screens.settle();
        Steps.pick(Steps.dialogList(), item);
        Steps.confirm();
    }

    /**
     * The phone's media scanner, which Android asks (MediaStore.scanFile) for the address of the
     * camera's output file before it starts the camera: it knows the file by its own path.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Ignores method and extras: whatever is asked, the answer is the file Uri of arg under
         * EXTRA_STREAM, and a null arg would throw in new File.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Reports the provider as started; the remaining methods answer nothing, returning null
         * for query, type and insert and zero rows for delete and update.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    /** Takes a photo with the camera for the screen's picture grid, as the camera app hands it back. */
    private static void photo(ActivityController<? extends Activity> c) throws Exception {
        Activity a = c.get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);    // the phone's storage card
        // Registers the fake scanner under the media store's authority, so the screen's scan
        // request is answered by it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ((GridView) a.findViewById(R.id.gv_gridview)).performItemClick(null, 0, 0);     // the "+" cell
        // Picks the 拍照 entry in the popup that the + cell opened, which makes the screen start the
        // camera intent read on the next line.
        Steps.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "拍照");
        Intent camera = shadowOf(a).getNextStartedActivity();
        // The camera intent names its output file in EXTRA_OUTPUT, so the test creates the folders
        // and writes a 60 by 40 black JPEG there itself.
        File f = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", f);
        // Pausing and stopping before the result is delivered, then restarting and resuming after
        // it, mirrors leaving for the camera app and coming back, so the result arrives in the
        // order a real return would bring it.
        c.pause().stop();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        c.restart().resume();
        // Waits until the shared Bimp list holds exactly one bitmap, the photo just taken; if it
        // never does, the assertion fails.
        assertTrue(Screens.idleUntil(() -> Bimp.mBmps.size() == 1));
    }

    @Test
    public void aReturnIsFiledWithAnImeiAndAPhotoThenFollowedAndAnswered() throws Exception {
        // Reaches the form the way a user does: member centre, all orders, order 20261208140500,
        // its detail, then the apply button on the 小米 14 line.
        MyOrdersActivity orders = Steps.tap(Steps.centre(), R.id.rl_all, MyOrdersActivity.class);
        Steps.row(Steps.list(Steps.page(orders)), "20261208140500").findViewById(R.id.ll_main).performClick();
        OrderDetialActivity d = Steps.open(Steps.next(orders), OrderDetialActivity.class);
        Steps.row((ListView) d.findViewById(R.id.lv_order_detial), "小米 14").findViewById(R.id.tv_apply_after_sales).performClick();
        ActivityController<ApplyAfterSalesActivity> c = Steps.controller(Steps.next(d), ApplyAfterSalesActivity.class);
        ApplyAfterSalesActivity a = c.get();

        a.findViewById(R.id.btn_retreat).performClick();                   // 退货
        choose(a, R.id.rl_reason, "质量问题");
        a.findViewById(R.id.rl_imei).performClick();
        Screens.settle();
        Steps.pick(Steps.dialogList(), "868001040000012");                  // both come ticked: untick one
        Steps.confirm();
        // With 868001040000012 unticked only 868001040000011 is left, so the refund covers one
        // unit: ¥3799.00, the same as ReturnMoney below.
        assertEquals("868001040000011", Steps.text(a.getWindow().getDecorView(), R.id.tv_imeis));
        assertEquals("¥3799.00", Steps.text(a.getWindow().getDecorView(), R.id.tv_total_money));
        ((EditText) a.findViewById(R.id.edt_input)).setText("屏幕有亮点");
        photo(c);
        // Submitting first shows an agreement dialog; only after it is confirmed does the success
        // toast appear.
        a.findViewById(R.id.tv_summit_apply).performClick();
        Steps.confirm();                                                    // 同意协议并继续
        Steps.toast("申请成功");

        // The new work order is found through the WorkOrderId that the submission wrote onto the
        // order's first line, then checked field by field: type, the single IMEI, count 1, money
        // 3799 and an uploaded image address.
        String wid = StubServer.find("orders", "Id", "o-1002").getAsJsonArray("Details").get(0).getAsJsonObject().get("WorkOrderId").getAsString();
        JsonObject w = StubServer.find("work_orders", "Id", wid);
        assertEquals(2, w.get("Type").getAsInt());
        assertEquals("868001040000011", w.get("Imeis").getAsString());
        assertEquals(1, w.get("Count").getAsInt());
        assertEquals(3799.0, w.get("ReturnMoney").getAsDouble(), 0.001);
        assertTrue(w.get("WorkOrderImages").getAsString(), w.get("WorkOrderImages").getAsString().startsWith("http://image.tradeshop.example/upload/"));

        MyCustomerServiceActivity mine = Steps.tap(Steps.centre(), R.id.ll_customer_service, MyCustomerServiceActivity.class);
        ListView list = Steps.list(mine.getWindow().getDecorView());
        String rows = Steps.rows(list);
        // The new work number must come before SH20261125100001 in the list, so the newest
        // application is listed first, and a 待处理 status must show.
        assertTrue(rows, rows.indexOf(w.get("WorkNo").getAsString()) < rows.indexOf("SH20261125100001") && rows.contains("待处理"));
        Steps.row(list, w.get("WorkNo").getAsString()).findViewById(R.id.tv_query_progress).performClick();   // 退货进度
        ActivityController<ExamineProgressActivity> pc = Steps.controller(Steps.next(mine), ExamineProgressActivity.class);
        String shown = Steps.rows((ListView) pc.get().findViewById(R.id.listview_message));
        // The progress list joins the chosen reason and the typed words with a line break.
        assertTrue(shown, shown.contains("发起退货申请") && shown.contains("退货原因:质量问题\n屏幕有亮点") && shown.contains("等待受理"));

        LeaveMessageActivity m = Steps.tap(pc.get(), R.id.tv_leave_message, LeaveMessageActivity.class);
        ((EditText) m.findViewById(R.id.edt_input)).setText("已寄回，请查收");
        m.findViewById(R.id.btn_publish_message).performClick();
        Steps.toast("留言成功");
        // Pausing and resuming the progress screen after the message is posted makes it show the
        // new message and its 发表留言 entry.
        pc.pause().resume();
        Screens.settle();
        shown = Steps.rows((ListView) pc.get().findViewById(R.id.listview_message));
        assertTrue(shown, shown.contains("已寄回，请查收") && shown.contains("发表留言"));

        ModifyApplyActivity change = Steps.tap(pc.get(), R.id.tv_modify_apply, ModifyApplyActivity.class);
        // Opening the reason row and confirming without picking anything must be refused with the
        // 请选择退货原因 toast.
        change.findViewById(R.id.rl_cancel_reason).performClick();
        Steps.confirm();
        Steps.toast("请选择退货原因");
    }

    @Test
    public void anApplicationNeedsATypeAReasonAnImeiAndWordsAndAMessageNeedsWords() throws Exception {
        // Built from stored order o-1002 without any navigation; each press below supplies one
        // missing field, and the toast then names the next one.
        ApplyAfterSalesActivity a = form("o-1002").get();
        a.findViewById(R.id.tv_summit_apply).performClick();
        Steps.toast("请选择售后类型");
        // Even the reason row refuses to open until a type has been chosen.
        a.findViewById(R.id.rl_reason).performClick();
        Steps.toast("请选择售后类型");
        a.findViewById(R.id.btn_exchange).performClick();                  // 换货
        a.findViewById(R.id.tv_summit_apply).performClick();
        Steps.toast("请选择申请原因");
        choose(a, R.id.rl_reason, "颜色/型号发错");
        a.findViewById(R.id.tv_summit_apply).performClick();
        Steps.toast("请选择IMEI串号");
        // Confirming the IMEI dialog unchanged keeps both pre-ticked numbers, which is enough to
        // pass the IMEI check.
        a.findViewById(R.id.rl_imei).performClick();
        Screens.settle();
        Steps.confirm();
        a.findViewById(R.id.tv_summit_apply).performClick();
        Steps.toast("请输入详细问题描述");
        // None of the refused presses may have created a work order for o-1002.
        assertTrue(StubServer.where("work_orders", "OrderId", "o-1002").isEmpty());

        // Opens the message screen straight for stored work order w-0001; posting with empty text
        // must be refused and leave its single stored message alone.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LeaveMessageActivity.class).putExtra("passWorkOrderId", "w-0001");
        LeaveMessageActivity m = Steps.open(i, LeaveMessageActivity.class);
        m.findViewById(R.id.btn_publish_message).performClick();
        Steps.toast("留言内容不能为空");
        assertEquals(1, StubServer.find("work_orders", "Id", "w-0001").getAsJsonArray("Messages").size());

        // Opens progress for w-0001, which has already been accepted, so cancelling it must be
        // refused.
        i = new Intent(RuntimeEnvironment.getApplication(), ExamineProgressActivity.class).putExtra("WorkOrderId", "w-0001");
        Steps.open(i, ExamineProgressActivity.class).findViewById(R.id.tv_cancel_apply).performClick();   // 取消申请 once accepted
        Steps.toast("售后单已受理，不能取消");
    }
}
