/*
 * Drives the coupon screen, opened from the home tab's menu, through its usable, used-up and
 * expired tabs, and checks against StubServer what each tab shows, what a delete leaves in the
 * coupons table and which toast appears. Each test logs in from the @Before method, calls open(),
 * and keeps using that one activity. tab() clicks a tab view and then settles, so the shown text
 * is read after the switch has finished.
 */
package com.raltetor.txg.offer.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.coupon.CouponActivity;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** My coupons from the home menu: usable, used and expired, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    private static CouponActivity open() throws Exception {
        // Chains three helpers. Views.tab opens MainActivity on the home tab. Views.menu taps the
        // grid entry that shows the coupon label and returns the intent it started. Views.open
        // builds CouponActivity from that intent, and fails if the intent names another class.
        return Views.open(Views.menu(Views.tab(R.id.rl_home), "优惠券"), CouponActivity.class);
    }

    private static void tab(CouponActivity c, int id) throws InterruptedException {
        c.findViewById(id).performClick();
        Screens.settle();
    }

    @Test
    public void listsByStateAndDeletes() throws Exception {
        CouponActivity coupons = open();
        String usable = Views.shown(coupons);
        // The usable tab is the one shown right after opening. Two titles must appear on it, and
        // the used-up title checked next must not.
        assertTrue(usable, usable.contains("包邮券（满500可用）") && usable.contains("包邮券（无门槛）"));
        assertFalse(usable.contains("包邮券（新人专享）"));
        tab(coupons, R.id.ll_use_up);
        assertTrue(Views.shown(coupons).contains("包邮券（双十一）"));
        // Views.in picks the delete view whose nearest ancestor shows this title, so the tap lands
        // on that coupon's row and not on another.
        Views.in(coupons.getWindow().getDecorView(), R.id.tv_delete, "包邮券（新人专享）").performClick();
        Screens.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The server's row is gone, and the next check shows the list dropped it without the
        // screen being reopened.
        assertNull(StubServer.find("coupons", "Id", "cp-0003"));
        assertFalse(Views.shown(coupons).contains("包邮券（新人专享）"));
        tab(coupons, R.id.ll_expire);
        String expired = Views.shown(coupons);
        assertTrue(expired.contains("包邮券（国庆）") && !expired.contains("包邮券（双十一）"));
    }

    @Test
    public void twoDeletesInARowRemoveBoth() throws Exception {
        CouponActivity coupons = open();
        tab(coupons, R.id.ll_use_up);
        // the second tap comes before the first reply
        Views.in(coupons.getWindow().getDecorView(), R.id.tv_delete, "包邮券（新人专享）").performClick();
        // There is no settle between the two clicks, so both deletes are outstanding at once. Both
        // ids must then be gone from the server and both titles from the list.
        Views.in(coupons.getWindow().getDecorView(), R.id.tv_delete, "包邮券（双十一）").performClick();
        Screens.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.find("coupons", "Id", "cp-0003"));
        assertNull(StubServer.find("coupons", "Id", "cp-0004"));
        String used = Views.shown(coupons);
        assertFalse(used, used.contains("包邮券（新人专享）") || used.contains("包邮券（双十一）"));
    }

    @Test
    public void aCouponGoneElsewhereStaysAndAnExpiredLoginAsksForALogin() throws Exception {
        CouponActivity coupons = open();
        tab(coupons, R.id.ll_use_up);
        StubServer.table("coupons").remove(StubServer.find("coupons", "Id", "cp-0004"));  // deleted on another device
        // The row still shows a coupon the server no longer has. The delete must report it missing
        // and leave the row in place.
        Views.in(coupons.getWindow().getDecorView(), R.id.tv_delete, "包邮券（双十一）").performClick();
        Screens.settle();
        assertEquals("优惠券不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(Views.shown(coupons).contains("包邮券（双十一）"));

        // Replacing the saved token makes the next tab load fail. That failure must raise the
        // login-timeout toast and start LoginActivity.
        SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setUserToken("expired-token");
        tab(coupons, R.id.ll_card_available);
        assertEquals("登录超时", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), Views.next(coupons).getComponent().getClassName());
    }
}
