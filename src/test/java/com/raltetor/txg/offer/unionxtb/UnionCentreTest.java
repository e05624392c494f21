/*
 * Robolectric tests for the union centre, opened as the tools menu opens it. They check its
 * figures and lists against the stub server's data. Moving income to the balance has to get past
 * the amount checks and the pay-password keypad. Using a customer's red bag amount needs the SMS
 * code the stub server stored. Granting resources to a member is checked for the balance and the
 * member. Most tests finish by reopening the centre, or reading the stub server's tables, to see
 * the change took hold.
 */
package com.raltetor.txg.offer.unionxtb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RadioGroup;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.mytools.unioncenter.ActivityUnionCenter;
import com.raltetor.txg.offer.mytools.unioncenter.DeductRedbagSummitActivity;
import com.raltetor.txg.offer.mytools.unioncenter.DeductRedbegActivity;
import com.raltetor.txg.offer.mytools.unioncenter.ResourcesDetailActivity;
import com.raltetor.txg.offer.mytools.unioncenter.ResourcesGrantActivity;
import com.raltetor.txg.offer.mytools.unioncenter.UnionOrderListActivity;
import com.raltetor.txg.offer.mytools.unioncenter.UnionProductListActivity;
import com.raltetor.txg.offer.mytools.unioncenter.UnionProfitCenterActivty;
import com.raltetor.txg.offer.mytools.unioncenter.UnionProfitDetailActivity;
import com.raltetor.txg.offer.mytools.unioncenter.UnionProfitWithdrawActivity;
import com.raltetor.txg.offer.mytools.unioncenter.UnionRedbagDetailActivity;
import com.raltetor.txg.offer.mytools.unioncenter.UnionResourcesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The union centre: figures and lists, income to the balance, red bags, resources. */
@RunWith(RobolectricTestRunner.class)
public class UnionCentreTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
    }

    /** The tools menu's "联盟中心", opened once the terminal store is found open. */
    private static ActivityUnionCenter centre() throws Exception {
        // Go.tool opens the main screen and taps the entry; Go.open then builds the centre from
        // the intent passed through a parcel.
        return Go.open(Go.tool("联盟中心"), ActivityUnionCenter.class);
    }

    private static double customerHb(String id) {
        // The red bag amount the stub server holds for one union customer, read directly rather
        // than through any screen.
        return StubServer.find("union_customers", "Id", id).get("HbAmount").getAsDouble();
    }

    @Test
    public void centreFiguresAndItsLists() throws Exception {
        ActivityUnionCenter c = centre();
        // income 500 - 100 + 880.50; resources 5000 - 300; red bags 120 + 88.50 + 50 + 12
        assertEquals("1280.50", Go.text(c, R.id.tv_profit_count));
        assertEquals("4700.00", Go.text(c, R.id.tv_resources_count));
        assertEquals("270.50", Go.text(c, R.id.tv_redbag_number));
        // The order and product counts are shown with a trailing plus, 2+ and 3+, not as plain
        // numbers.
        assertEquals("4人", Go.text(c, R.id.tv_member_number));
        assertEquals("2+", Go.text(c, R.id.tv_order_number));
        assertEquals("3+", Go.text(c, R.id.tv_product_count));

        // Each product row shows its commission, here 返佣：150.00.
        UnionProductListActivity p = Go.via(c, R.id.ll_union_product, UnionProductListActivity.class);
        assertTrue(Go.shown(p).contains("返佣：150.00"));
        ((RadioGroup) p.findViewById(R.id.top_tabbar)).check(R.id.rb_have_down);
        // Checking the other tab reloads the list with no reply yet, so the test waits until the
        // 小米 product is shown instead of settling once.
        assertTrue(Screens.idleUntil(() -> Go.shown(p).contains("小米 14 16+512G 白色 联盟特供")));
        assertTrue(!Go.shown(p).contains("Apple iPhone 15"));

        String orders = Go.shown(Go.via(c, R.id.ll_union_order, UnionOrderListActivity.class));
        // Orders are listed by order number, highest first: UN202612120002 before UN202612050001.
        assertTrue(orders, orders.indexOf("UN202612120002") < orders.indexOf("UN202612050001"));
        // A row shows its state, quantity, buyer as name—mobile and commission.
        assertTrue(orders.contains("待发货") && orders.contains("x2") && orders.contains("李强—13911110002") && orders.contains("返佣120.00"));

        String ranks = Go.shown(Go.via(c, R.id.ll_union_redbag, UnionRedbagDetailActivity.class));
        // The ranking puts 王芳 above 李强, and the total matches the centre's 270.50.
        assertTrue(ranks, ranks.indexOf("王芳") < ranks.indexOf("李强") && ranks.contains("270.50"));

        UnionProfitCenterActivty pc = Go.via(c, R.id.ll_union_profit, UnionProfitCenterActivty.class);
        // The detail list shows the 100 taken off the income as -100.00.
        assertTrue(Go.shown(Go.via(pc, R.id.ll_profit_detail, UnionProfitDetailActivity.class)).contains("-100.00"));
        UnionResourcesActivity rs = Go.via(c, R.id.ll_union_resources, UnionResourcesActivity.class);
        // The resources detail lists the 5000 granted as +5000.00.
        assertTrue(Go.shown(Go.via(rs, R.id.ll_profit_detail, ResourcesDetailActivity.class)).contains("+5000.00"));
    }

    @Test
    public void incomeMovesToTheBalanceWithThePayPassword() throws Exception {
        UnionProfitCenterActivty pc = Go.via(centre(), R.id.ll_union_profit, UnionProfitCenterActivty.class);
        UnionProfitWithdrawActivity w = Go.via(pc, R.id.ll_withdraw, UnionProfitWithdrawActivity.class);
        assertTrue(Go.shown(w).contains("可提现余额1280.50元"));

        // 1300 is over the 1280.50 available, and 0.00 is refused as zero; neither opens the
        // keypad.
        Go.type(w.getWindow().getDecorView(), R.id.edt_cash_withdrawal_amount, "1300");
        w.findViewById(R.id.ll_confirm_roll_out).performClick();
        assertEquals("转出金额超限", ShadowToast.getTextOfLatestToast());
        Go.type(w.getWindow().getDecorView(), R.id.edt_cash_withdrawal_amount, "0.00");
        w.findViewById(R.id.ll_confirm_roll_out).performClick();
        assertEquals("转出金额不能为零", ShadowToast.getTextOfLatestToast());

        Go.type(w.getWindow().getDecorView(), R.id.edt_cash_withdrawal_amount, "200.5");
        w.findViewById(R.id.ll_confirm_roll_out).performClick();
        // A wrong password leaves the keypad shown, so the next call types into the same popup.
        Go.keys(Go.popup(), "111111");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // Six deletes clear the wrong digits before the right password is typed.
        Go.keys(Go.popup(), "<<<<<<135790");
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertTrue(w.isFinishing());
        assertEquals("12781.00", StubServer.find("witness_accounts", "UserId", "u-0001").get("TotalBalance").getAsString());
        assertNotNull(StubServer.find("account_details", "TransTypeStr", "联盟收益转入"));

        // The centre's income drops by the amount moved: 1280.50 - 200.50 = 1080.00.
        assertEquals("1080.00", Go.text(centre(), R.id.tv_profit_count));
    }

    @Test
    public void redBagUsedWithTheCodeSentToTheCustomer() throws Exception {
        UnionProfitCenterActivty pc = Go.via(centre(), R.id.ll_union_profit, UnionProfitCenterActivty.class);
        DeductRedbegActivity find = Go.via(pc, R.id.ll_deduct, DeductRedbegActivity.class);
        // Three checks come before the code step: an empty phone, then a phone that is not a
        // member, then an amount over the customer's 88.50.
        find.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入会员手机号", ShadowToast.getTextOfLatestToast());
        Go.type(find.getWindow().getDecorView(), R.id.edt_phone, "13911110101");
        find.findViewById(R.id.btn_next).performClick();
        Screens.settle();
        assertEquals("该手机号不是本店联盟会员", ShadowToast.getTextOfLatestToast());

        Go.type(find.getWindow().getDecorView(), R.id.edt_phone, "13911110002");
        // A member's phone opens the summit screen and finishes the search screen.
        DeductRedbagSummitActivity s = Go.via(find, R.id.btn_next, DeductRedbagSummitActivity.class);
        assertTrue(find.isFinishing());
        assertTrue(Go.shown(s).contains("李强") && Go.shown(s).contains("88.50"));
        Go.type(s.getWindow().getDecorView(), R.id.edt_money, "90");
        s.findViewById(R.id.btn_summit).performClick();
        assertEquals("核销金额不能大于余额", ShadowToast.getTextOfLatestToast());

        Go.type(s.getWindow().getDecorView(), R.id.edt_money, "30.5");
        s.findViewById(R.id.btn_summit).performClick();
        Screens.settle();
        Dialog code = Go.dialog();
        String sent = StubServer.find("sms_codes", "Mobile", "13911110002").get("Code").getAsString();
        // Types a code sure to differ from the one sent: 000001 if the stored code is 000000,
        // otherwise 000000.
        Go.type(code.getWindow().getDecorView(), R.id.edt_remark, sent.equals("000000") ? "000001" : "000000");
        code.findViewById(R.id.btn_deduct).performClick();
        Screens.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code deducts nothing; the customer's red bag stays at 88.5.
        assertEquals(88.5, customerHb("uc-0002"), 0.001);

        // Submitting again shows the code dialog once more; this time it gets the code the stub
        // server stored for the mobile.
        s.findViewById(R.id.btn_summit).performClick();
        Screens.settle();
        code = Go.dialog();
        Go.type(code.getWindow().getDecorView(), R.id.edt_remark, StubServer.find("sms_codes", "Mobile", "13911110002").get("Code").getAsString());
        code.findViewById(R.id.btn_deduct).performClick();
        Screens.settle();
        assertEquals("核销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
        // 88.5 - 30.5 = 58.0 is left for the customer, and the centre's red bag total falls from
        // 270.50 to 240.00.
        assertEquals(58.0, customerHb("uc-0002"), 0.001);
        assertEquals("240.00", Go.text(centre(), R.id.tv_redbag_number));
    }

    @Test
    public void aRedBagAmountOfOnlyAPointIsRefused() throws Exception {
        UnionProfitCenterActivty pc = Go.via(centre(), R.id.ll_union_profit, UnionProfitCenterActivty.class);
        DeductRedbegActivity find = Go.via(pc, R.id.ll_deduct, DeductRedbegActivity.class);
        Go.type(find.getWindow().getDecorView(), R.id.edt_phone, "13911110002");
        DeductRedbagSummitActivity s = Go.via(find, R.id.btn_next, DeductRedbagSummitActivity.class);
        // A lone point counts as no amount at all; no use_hb_sms request reaches the stub server,
        // so no code is sent.
        Go.type(s.getWindow().getDecorView(), R.id.edt_money, ".");
        s.findViewById(R.id.btn_summit).performClick();
        assertEquals("请输入核销金额", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        assertFalse(StubServer.LOG.stream().anyMatch(r -> r.contains("use_hb_sms")));
    }

    @Test
    public void resourcesGrantedToACustomer() throws Exception {
        UnionResourcesActivity rs = Go.via(centre(), R.id.ll_union_resources, UnionResourcesActivity.class);
        rs.findViewById(R.id.ll_withdraw).performClick();
        // The resources screen's ll_withdraw only shows a not-open toast.
        assertEquals("开发中，暂未开放", ShadowToast.getTextOfLatestToast());
        ResourcesGrantActivity g = Go.via(rs, R.id.ll_deduct, ResourcesGrantActivity.class);
        assertEquals("4700.00", Go.text(g, R.id.tv_balance));
        Go.type(g.getWindow().getDecorView(), R.id.edt_phone, "13911110003");
        // A phone with no amount is refused first; then 4800 is over the 4700.00 balance.
        g.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入发放金额", ShadowToast.getTextOfLatestToast());
        Go.type(g.getWindow().getDecorView(), R.id.edt_money, "4800");
        g.findViewById(R.id.btn_next).performClick();
        Screens.settle();
        assertEquals("资源仓库余额不足", ShadowToast.getTextOfLatestToast());
        // A phone that is not a member is refused only after the server replies, hence the settle.
        Go.type(g.getWindow().getDecorView(), R.id.edt_phone, "13800000000");
        Go.type(g.getWindow().getDecorView(), R.id.edt_money, "500");
        g.findViewById(R.id.btn_next).performClick();
        Screens.settle();
        assertEquals("该手机号不是本店联盟会员", ShadowToast.getTextOfLatestToast());

        Go.type(g.getWindow().getDecorView(), R.id.edt_phone, "13911110003");
        g.findViewById(R.id.btn_next).performClick();
        Screens.settle();
        assertEquals("发放成功", ShadowToast.getTextOfLatestToast());
        assertTrue(g.isFinishing());
        rs = Go.via(centre(), R.id.ll_union_resources, UnionResourcesActivity.class);
        // The resources balance falls by the grant: 4700.00 - 500 = 4200.00.
        assertEquals("4200.00", Go.text(rs, R.id.tv_money));
        String records = Go.shown(Go.via(rs, R.id.ll_profit_detail, ResourcesDetailActivity.class));
        // The detail lists the newest grant, to 赵敏, above the earlier one to 王芳.
        assertTrue(records, records.indexOf("发放给 赵敏(13911110003)") < records.indexOf("发放给 王芳"));
    }
}
