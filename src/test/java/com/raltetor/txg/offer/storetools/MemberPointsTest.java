/*
 * Tests the store's member points screen, which HomeStoreActivity opens only after the right trade
 * password is entered through Store.keys. points() taps a member's row by name, picks give or take
 * in the action dialog by view id, fills the number and a fixed remark and submits, then returns
 * the points dialog. Each test then checks the toast, the member's store_customers row and the
 * store_integral_records rows.
 */
package com.raltetor.txg.offer.storetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.mytools.mystore.HomeStoreActivity;
import com.raltetor.txg.offer.mytools.mystore.storemember.StoreMemberIntegralListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The members' points, behind the trade password: giving and taking points. */
@RunWith(RobolectricTestRunner.class)
public class MemberPointsTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
    }

    private static JsonObject member(String id) {
        return StubServer.find("store_customers", "Id", id);
    }

    /** The row's action dialog, the action chosen: the points dialog with the number and remark typed. */
    private static View points(StoreMemberIntegralListActivity l, String name, int action, String num) throws InterruptedException {
        // The order matters: the row tap opens the action dialog, the chosen action opens the
        // points dialog, and that second dialog is fetched again before it is filled.
        Store.tap(l.getWindow().getDecorView(), name);
        Store.click(Store.dialogView(), action);
        View d = Store.dialogView();
        Store.type(d, R.id.edt_number, num);
        Store.type(d, R.id.edt_remark, "到店活动");
        Store.click(d, R.id.btn_summit);
        return d;
    }

    @Test
    public void pointsAreGivenAndTakenAfterTheTradePassword() throws Exception {
        HomeStoreActivity home = Store.home();
        home.findViewById(R.id.ll_integral_manage).performClick();
        Store.keys("111111");
        // A wrong password shows the error toast and starts no activity.
        assertEquals("支付密码错误", Store.toast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // After this second entry the list opens, and its rows show name, mobile and points on
        // separate lines.
        Store.keys("<<<<<<135790");
        StoreMemberIntegralListActivity l = Store.open(Store.next(home), StoreMemberIntegralListActivity.class);
        assertTrue(Store.rows(l).contains("赵敏\n13700000005\n200\n"));

        // Giving 50 to member sc-05 raises IntegralNum from the 200 shown to 250 and leaves
        // AccumulateNum at 310; the list row is refreshed to match.
        points(l, "赵敏", R.id.tv_select, "50");
        assertEquals("赠送成功", Store.toast());
        assertEquals(250, member("sc-05").get("IntegralNum").getAsInt());
        assertEquals(310, member("sc-05").get("AccumulateNum").getAsInt());
        assertTrue(Store.rows(l).contains("赵敏\n13700000005\n250\n"));
        // Taking 20 from member sc-01 leaves IntegralNum at 100.
        points(l, "王小明", R.id.tv_input, "20");
        assertEquals("核销成功", Store.toast());
        assertEquals(100, member("sc-01").get("IntegralNum").getAsInt());
        assertTrue(Store.rows(l).contains("王小明\n13700000001\n100\n"));
        // Each successful give or take writes one record, so two actions leave two records.
        assertEquals(2, StubServer.where("store_integral_records", "UserId", "u-0001").size());
    }

    @Test
    public void theNumberIsNeededAndNoMorePointsTakenThanTheMemberHas() throws Exception {
        HomeStoreActivity home = Store.home();
        home.findViewById(R.id.ll_integral_manage).performClick();
        Store.keys("135790");
        StoreMemberIntegralListActivity l = Store.open(Store.next(home), StoreMemberIntegralListActivity.class);
        // An empty number is refused with a toast, and the dialog stays open until cancelled.
        View d = points(l, "李华", R.id.tv_select, "");
        assertEquals("请输入积分数量", Store.toast());
        assertTrue(Store.dialog().isShowing());
        d.findViewById(R.id.btn_cancle).performClick();
        // Taking 80 from a member who holds 50 is refused: IntegralNum stays 50 and no record is
        // written.
        points(l, "李华", R.id.tv_input, "80");
        assertEquals("会员积分不足", Store.toast());
        assertEquals(50, member("sc-02").get("IntegralNum").getAsInt());
        assertTrue(StubServer.where("store_integral_records", "UserId", "u-0001").isEmpty());
    }
}
