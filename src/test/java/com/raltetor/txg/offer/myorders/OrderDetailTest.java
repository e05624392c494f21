/*
 * Follows orders beyond the list against the stub server. It covers one order's detail with its
 * prices, IMEI dialog and parcel tracking, evaluating one of two orders that wait for it, and
 * asking to cancel a paid order then withdrawing the request from its progress screen. It also
 * checks that an incomplete cancel request and an unknown order are refused. Screens are reached
 * by tapping where the path matters and opened straight from an intent where only the checks
 * matter. The stub data is read after each action to see what was stored.
 */
package com.raltetor.txg.offer.myorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.afterSales.ExamineProgressActivity;
import com.raltetor.txg.offer.logistics.LogisticsDetialActivity;
import com.raltetor.txg.offer.orders.ApplyCancelOrderActivity;
import com.raltetor.txg.offer.orders.MyOrdersActivity;
import com.raltetor.txg.offer.orders.OrderDetialActivity;
import com.raltetor.txg.offer.orders.TradeEvaluationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubserver.StubServer;

/** An order's detail with its IMEIs and logistics, a cancel request for a paid order, the trade evaluation. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /**
     * Reads the list on the pager's current page.
     */
    private static ListView list(MyOrdersActivity a) {
        return Steps.list(Steps.page(a));
    }

    @Test
    public void theDetailShowsTheOrderItsImeisAndItsParcel() throws Exception {
        MyOrdersActivity a = Steps.tap(Steps.centre(), R.id.rl_all, MyOrdersActivity.class);
        Steps.row(list(a), "20261208140500").findViewById(R.id.ll_main).performClick();
        OrderDetialActivity d = Steps.open(Steps.next(a), OrderDetialActivity.class);
        String shown = Steps.shown(d);
        assertTrue(shown, shown.contains("等待收货") && shown.contains("北京中关村恒通手机批发") && shown.contains("小米 14 12+256G 白色"));
        // Goods total ¥7598.00 and amount paid ¥7608.00, which differ by 10.
        assertEquals("¥7598.00", Steps.text(d.getWindow().getDecorView(), R.id.tv_total_price));
        assertEquals("¥7608.00", Steps.text(d.getWindow().getDecorView(), R.id.tv_pay_price));

        ListView lines = d.findViewById(R.id.lv_order_detial);
        Steps.row(lines, "小米 14").findViewById(R.id.tv_imeis).performClick();   // 查看串号
        // The IMEI dialog lists each number as IMEIn: followed by a ---- separator row.
        String imeis = Steps.rows((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_imei));
        assertEquals("IMEI1:868001040000011\n----\nIMEI2:868001040000012\n----\n", imeis);

        LogisticsDetialActivity l = Steps.tap(d, R.id.tv_view_logistics, LogisticsDetialActivity.class);
        shown = Steps.shown(l);
        assertTrue(shown, shown.contains("顺丰速运") && shown.contains("SF1402268810") && shown.contains("95338")
                && shown.contains("【深圳】快件到达福田集散中心"));
        // The expected dates are computed from today, eight and seven days back, so the check
        // holds whatever day it runs.
        String sent = LocalDate.now().minusDays(8).toString(), next = LocalDate.now().minusDays(7).toString();
        assertTrue(shown, shown.contains(next) && shown.indexOf(next) < shown.indexOf(sent));   // newest day first
    }

    @Test
    public void oneOfTwoWaitingOrdersIsEvaluatedAndItsTradeIsDone() throws Exception {
        MyOrdersActivity a = Steps.tap(Steps.centre(), R.id.rl_all, MyOrdersActivity.class);
        // Tapping 评价 on 20261128163000 opens the evaluation list, where 20261122103000 is the
        // order actually evaluated.
        Steps.row(list(a), "20261128163000").findViewById(R.id.tv_evalute).performClick();   // 评价
        TradeEvaluationActivity e = Steps.open(Steps.next(a), TradeEvaluationActivity.class);
        Steps.row(Steps.list(e.getWindow().getDecorView()), "20261122103000").findViewById(R.id.tv_evalute).performClick();
        ((RatingBar) e.findViewById(R.id.rb_score)).setRating(4);
        // Stars alone are refused, because words are required too.
        e.findViewById(R.id.btn_commit_evaluate).performClick();
        Steps.toast("请输入评价内容");
        ((EditText) e.findViewById(R.id.edt_comment)).setText("成色很新，发货很快");
        e.findViewById(R.id.btn_commit_evaluate).performClick();
        Steps.toast("评价成功");
        Screens.settle();                                                   // the list reloads

        JsonObject comment = StubServer.find("orders", "Id", "o-1005").getAsJsonArray("Details").get(0).getAsJsonObject().getAsJsonObject("Comment");
        assertEquals(4, comment.get("Stars").getAsInt());
        assertEquals("成色很新，发货很快", comment.get("Content").getAsString());
        // The evaluated order o-1005 moves to status 100, while o-1004, which was not evaluated,
        // stays at 70.
        assertEquals("100", StubServer.find("orders", "Id", "o-1005").get("Status").getAsString());
        assertEquals("70", StubServer.find("orders", "Id", "o-1004").get("Status").getAsString());
        String rows = Steps.rows(Steps.list(e.getWindow().getDecorView()));
        // After the reload only the order still waiting for evaluation is listed.
        assertTrue(rows, rows.contains("20261128163000") && !rows.contains("20261122103000"));
    }

    @Test
    public void aPaidOrderAsksToBeCancelledAndTheRequestIsFollowed() throws Exception {
        MyOrdersActivity a = Steps.tap(Steps.centre(), R.id.ll_wait_send, MyOrdersActivity.class);
        Steps.row(list(a), "Apple iPhone 15").findViewById(R.id.tv_cancle_order).performClick();
        Intent ask = Steps.next(a);
        ApplyCancelOrderActivity c = Steps.open(ask, ApplyCancelOrderActivity.class);
        // The cancel screen shows the amount to be returned, ¥5311.00, which the work order later
        // records as ReturnMoney.
        assertEquals("¥5311.00", Steps.text(c.getWindow().getDecorView(), R.id.tv_order_money));
        c.findViewById(R.id.rl_cancel_reason).performClick();
        Screens.settle();
        Steps.pick(Steps.dialogList(), "商家未按约定时间发货");
        Steps.confirm();
        ((EditText) c.findViewById(R.id.edt_input)).setText("等了三天还没发货");
        c.findViewById(R.id.btn_commit_apply).performClick();
        // Submitting first shows a tips dialog whose list mentions 商家审核; the success toast comes
        // only after it is confirmed.
        assertTrue(Steps.rows((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.tips_listView)).contains("商家审核"));
        Steps.confirm();                                                    // 同意协议并继续
        Steps.toast("申请成功");
        assertTrue(c.isFinishing());

        JsonObject order = StubServer.find("orders", "Id", "o-1001");
        // The request is stored as a work order linked through WorkOrderId on the order, recording
        // the reason text and the money.
        JsonObject w = StubServer.find("work_orders", "Id", order.get("WorkOrderId").getAsString());
        assertEquals(1, w.get("Type").getAsInt());
        assertEquals("商家未按约定时间发货", w.get("ReasonStr").getAsString());
        assertEquals(5311.0, w.get("ReturnMoney").getAsDouble(), 0.001);

        shadowOf(a).receiveResult(ask, 999, null);                          // the list reloads
        Screens.settle();
        Steps.row(list(a), "Apple iPhone 15").findViewById(R.id.tv_query_progress).performClick();   // 查询进度
        ExamineProgressActivity p = Steps.open(Steps.next(a), ExamineProgressActivity.class);
        String shown = Steps.shown(p);
        // The progress page shows the work number, 待处理 and the refund details, with the amount
        // printed as 5311.0.
        assertTrue(shown, shown.contains(w.get("WorkNo").getAsString()) && shown.contains("待处理") && shown.contains("发起退款申请")
                && shown.contains("退款金额:5311.0元") && shown.contains("客服小王\n等待受理"));
        p.findViewById(R.id.tv_cancel_apply).performClick();                // 取消申请
        Steps.toast("取消申请成功");
        // Withdrawing closes the screen and deletes the work order; order, which was read before
        // the withdrawal, no longer has WorkOrderId.
        assertTrue(p.isFinishing() && StubServer.find("work_orders", "Id", w.get("Id").getAsString()) == null && !order.has("WorkOrderId"));
    }

    @Test
    public void aCancelRequestNeedsAReasonAndWordsAndAnUnknownOrderIsRefused() throws Exception {
        // Opened with only the order number, which belongs to o-1001 as the check below shows.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ApplyCancelOrderActivity.class).putExtra("orderOrderNo", "20261212102000");
        ApplyCancelOrderActivity c = Steps.open(i, ApplyCancelOrderActivity.class);
        c.findViewById(R.id.btn_commit_apply).performClick();
        Steps.toast("请选择取消原因");
        c.findViewById(R.id.rl_cancel_reason).performClick();
        Screens.settle();
        Steps.pick(Steps.dialogList(), "拍错了/多拍了");
        Steps.confirm();
        c.findViewById(R.id.btn_commit_apply).performClick();
        // With a reason but no words the request is still refused, and no work order exists for
        // o-1001.
        Steps.toast("请输入详细描述");
        assertTrue(StubServer.where("work_orders", "OrderId", "o-1001").isEmpty());

        // An order id that is not in the stub data makes the detail screen answer 订单不存在.
        i = new Intent(RuntimeEnvironment.getApplication(), OrderDetialActivity.class).putExtra("OrderId", "o-9999");
        Steps.open(i, OrderDetialActivity.class);
        Steps.toast("订单不存在");
    }
}
