/*
 * Checks the screen-insurance policy lists and the coin account against the stub server, which is
 * started before each test. The person centre is the hub: its balance, its refused-policy list,
 * its consumption list and its recharge screen are each reached from it, while the order tabs and
 * search come from the tools menu. Filters on a list are applied in sequence, so each assertion
 * depends on the filters set before it. The recharge test relies on the PayTask in this program
 * answering unpaid.
 */
package com.raltetor.txg.offer.unionxtb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.WebViewLoadDataActivity;
import com.raltetor.txg.offer.mytools.xtb.NewXtbOrderListActivity;
import com.raltetor.txg.offer.mytools.xtb.XtbConsumeListActivity;
import com.raltetor.txg.offer.mytools.xtb.XtbOrderDetailActivity;
import com.raltetor.txg.offer.mytools.xtb.XtbOrderListActivity;
import com.raltetor.txg.offer.mytools.xtb.XtbOrderSearchActivity;
import com.raltetor.txg.offer.mytools.xtb.XtbPersonCenter;
import com.raltetor.txg.offer.mytools.xtb.XtbRechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Screen-insurance policies and coins: lists by state, filters, search, detail, consumption, recharge. */
@RunWith(RobolectricTestRunner.class)
public class XtbPoliciesTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
    }

    /**
     * Opens a new person centre from the tools menu on each call. The recharge test therefore
     * reads the balance from a fresh screen after the failed payment.
     */
    private static XtbPersonCenter centre() throws Exception {
        return Go.open(Go.tool("碎屏险中心"), XtbPersonCenter.class);
    }

    @Test
    public void personCentreListsByStateTypeKeywordAndMonth() throws Exception {
        XtbPersonCenter c = centre();
        assertEquals("1350", Go.text(c, R.id.tv_balance));
        NewXtbOrderListActivity l = Go.via(c, R.id.ll_refuse, NewXtbOrderListActivity.class);
        // The refused list shows 周涛's policy together with its refusal reason.
        assertTrue(Go.shown(l), Go.shown(l).contains("周涛") && Go.shown(l).contains("保单照片不清晰"));

        l.findViewById(R.id.ll_status).performClick();
        assertTrue(Go.tap(Go.dialog().getWindow().getDecorView(), "已完结"));
        Screens.settle();
        // Switching the status to 已完结 replaces the rows: 吴刚 appears and the refused 周涛 is gone.
        assertTrue(Go.shown(l).contains("吴刚") && !Go.shown(l).contains("周涛"));
        l.findViewById(R.id.ll_date).performClick();
        // Picking year 2025 and month 8 shows as 2025-08. 吴刚's order number, XTB2025081500003,
        // starts with the keyword XTB20250815 used next, so he stays listed.
        Go.pick(Go.dialog(), 2025, 8);
        assertEquals("2025-08", Go.text(l, R.id.tv_date));
        assertTrue(Go.shown(l).contains("吴刚"));
        l.findViewById(R.id.ll_search).performClick();
        Dialog key = Go.dialog();
        Go.type(key.getWindow().getDecorView(), R.id.edt_text, "XTB20250815");
        Go.click(key.getWindow().getDecorView(), "确定");
        Screens.settle();
        assertTrue(Go.shown(l).contains("吴刚"));
        l.findViewById(R.id.ll_type).performClick();
        Screens.settle();
        assertTrue(Go.tap(Go.dialog().getWindow().getDecorView(), "碎屏保一年版"));
        Screens.settle();
        // 吴刚's policy is the two-year version, as the detail test shows. Filtering by the one-year
        // type on top of the earlier filters therefore leaves the list empty and shows
        // ll_order_empty.
        assertEquals(View.VISIBLE, l.findViewById(R.id.ll_order_empty).getVisibility());
        assertFalse(Go.shown(l).contains("吴刚"));
    }

    @Test
    public void tabsSearchAndDetail() throws Exception {
        XtbOrderListActivity tabs = Go.open(Go.tool("碎屏险订单"), XtbOrderListActivity.class);
        ((ViewPager) tabs.findViewById(R.id.indicator_pager)).setCurrentItem(4);
        Screens.settle();
        assertTrue(Go.shown(tabs).contains("保单照片不清晰"));

        XtbOrderSearchActivity s = Go.via(tabs, R.id.img_search, XtbOrderSearchActivity.class);
        // Two spaces count as empty, so input made only of blanks is refused before any search.
        Go.type(s.getWindow().getDecorView(), R.id.edt_search_content, "  ");
        s.findViewById(R.id.tv_search_order).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // This ten-digit fragment matches four customers but not 冯涛.
        Go.type(s.getWindow().getDecorView(), R.id.edt_search_content, "1372222000");
        s.findViewById(R.id.tv_search_order).performClick();
        Screens.settle();
        String found = Go.rows(s.getWindow().getDecorView());
        assertTrue(found, found.contains("孙丽") && found.contains("周涛") && found.contains("吴刚") && found.contains("郑洁") && !found.contains("冯涛"));

        assertTrue(Go.tap(s.getWindow().getDecorView(), "吴刚"));
        XtbOrderDetailActivity d = Go.open(Go.next(s), XtbOrderDetailActivity.class);
        assertEquals("XTB2025081500003", Go.text(d, R.id.tv_order_number));
        assertEquals("碎屏保两年版", Go.text(d, R.id.tv_order_type));
        // The order date in the number, 2025-08-15, plus two years gives an end of 2027-08-15 at
        // 23:59, matching the two-year type.
        assertEquals("2027-08-15 23:59", Go.text(d, R.id.tv_order_time));
        assertEquals("vivo X100", Go.text(d, R.id.tv_product_name));
        WebViewLoadDataActivity terms = Go.via(d, R.id.rl_xieyi, WebViewLoadDataActivity.class);
        // The terms screen receives the HTML text itself under the url extra, not an address.
        assertEquals("<p>服务条款：保障期两年，期内意外碎屏可免费换屏两次；进水、人为拆修及非屏幕故障不在保障之列。</p>", terms.getIntent().getStringExtra("url"));
    }

    @Test
    public void consumptionByFlowAndDates() throws Exception {
        XtbConsumeListActivity l = Go.via(centre(), R.id.rl_blance, XtbConsumeListActivity.class);
        // By default both income and spending show; rb_out keeps only spending.
        assertTrue(Go.shown(l).contains("+500") && Go.shown(l).contains("-60"));
        l.findViewById(R.id.rb_out).performClick();
        Screens.settle();
        assertTrue(Go.shown(l).contains("-90") && !Go.shown(l).contains("+500"));

        l.findViewById(R.id.ll_start_time).performClick();
        // An end date of 2026-11-05 falls before the start of 2026-11-10 and is refused.
        // 2026-11-30 is then accepted on the same dialog.
        Go.pick(Go.dialog(), 2026, 11, 10);
        l.findViewById(R.id.ll_end_time).performClick();
        Dialog end = Go.dialog();
        Go.pick(end, 2026, 11, 5);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        Go.pick(end, 2026, 11, 30);
        assertEquals("2026-11-30", Go.text(l, R.id.tv_end));
        // Between 10 and 30 November 2026 only the entry for XTB2026112000002 shows, and the -90
        // spending falls outside the range.
        assertTrue(Go.shown(l).contains("保单录入 XTB2026112000002") && !Go.shown(l).contains("-90"));
        l.findViewById(R.id.rb_in).performClick();
        Screens.settle();
        // No income falls in that range, so the empty view shows.
        assertEquals(View.VISIBLE, l.findViewById(R.id.ll_order_empty).getVisibility());
    }

    @Test
    public void rechargeAnswersUnpaid() throws Exception {
        XtbRechargeActivity r = Go.via(centre(), R.id.btn_go_recharge, XtbRechargeActivity.class);
        assertTrue(Go.tap(r.getWindow().getDecorView(), "充1000币 立减20元"));
        Dialog pay = Go.dialog();
        // The 1000-coin option with 20 off costs 980.00. The balance-pay row is hidden in this
        // dialog.
        assertEquals("980.00", Go.text(pay.getWindow().getDecorView(), R.id.tv_money));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_blance_pay).getVisibility());
        pay.findViewById(R.id.ll_alipay).performClick();
        Screens.settle();
        // The PayTask in this program answers resultStatus 6001, which is not the 9000 that counts
        // as paid. The toast reports failure, the screen stays open, ri-0002 has Status 1, and the
        // balance is still 1350.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(r.isFinishing());
        assertEquals(1, StubServer.find("recharge_orders", "RechargeId", "ri-0002").get("Status").getAsInt());
        assertEquals("1350", Go.text(centre(), R.id.tv_balance));
    }
}
