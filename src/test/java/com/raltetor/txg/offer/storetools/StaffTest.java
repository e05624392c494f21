/*
 * Drives the store's staff screen in Robolectric and checks both the list rows and the stub
 * server's employee records. Adding, changing and deleting all go through one staff dialog, which
 * `staff` fills with a name and a mobile. Deleting asks for confirmation, and the row order after
 * each change is asserted.
 */
package com.raltetor.txg.offer.storetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.mytools.mystore.storestaff.StaffManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The store's staff: listed, added, changed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
    }

    /**
     * The same fields are filled for adding and for changing, so one helper serves both dialogs.
     */
    private static void staff(View dialog, String name, String mobile) {
        Store.type(dialog, R.id.edt_name, name);
        Store.type(dialog, R.id.edt_mobile, mobile);
    }

    @Test
    public void staffAreAddedChangedAndDeleted() throws Exception {
        StaffManageActivity m = Store.tile(R.id.ll_employee, StaffManageActivity.class);
        assertEquals("13800000000", Store.text(m, R.id.tv_mobile));
        // Each staff member's row reads name then mobile, in the stored order.
        assertEquals("刘洋\n13600000001\n黄磊\n13600000002\n", Store.rows(m));

        Store.click(m, R.id.tv_add_staff);
        staff(Store.dialogView(), "陈晨", "13600000003");
        Store.click(Store.dialogView(), R.id.btn_dialog_confirm);
        assertEquals("添加成功", Store.toast());
        JsonObject added = StubServer.find("store_employees", "Mobile", "13600000003");
        assertEquals("u-0001", added.get("UserId").getAsString());
        // A newly added staff member is stored under user u-0001 with service turned on.
        assertTrue(added.get("IsOpenService").getAsBoolean());
        // The new member is appended at the end of the list.
        assertTrue(Store.rows(m).endsWith("陈晨\n13600000003\n"));

        Store.tap(m.getWindow().getDecorView(), "黄磊");
        View d = Store.dialogView();
        assertEquals("黄磊", Store.text(d, R.id.edt_name));
        staff(d, "黄磊磊", "13600000012");
        // Toggling `img_switch` before confirming leaves the record with IsOpenService true.
        Store.click(d, R.id.img_switch);
        Store.click(d, R.id.btn_dialog_confirm);
        assertEquals("修改成功", Store.toast());
        JsonObject changed = StubServer.find("store_employees", "Id", "se-02");
        assertEquals("13600000012", changed.get("Mobile").getAsString());
        assertTrue(changed.get("IsOpenService").getAsBoolean());

        Store.tap(m.getWindow().getDecorView(), "刘洋");
        // Deleting asks for confirmation in a second dialog before the record goes.
        Store.click(Store.dialogView(), R.id.btn_dialog_del);
        Store.click(Store.dialogView(), "确定");
        assertEquals("删除成功", Store.toast());
        assertNull(StubServer.find("store_employees", "Id", "se-01"));
        // The changed member keeps its place and the deleted one drops out.
        assertEquals("黄磊磊\n13600000012\n陈晨\n13600000003\n", Store.rows(m));
    }

    @Test
    public void aStaffMemberNeedsANameAndAMobile() throws Exception {
        StaffManageActivity m = Store.tile(R.id.ll_employee, StaffManageActivity.class);
        Store.click(m, R.id.tv_add_staff);
        View d = Store.dialogView();
        // The name is checked before the mobile.
        staff(d, "", "13600000003");
        Store.click(d, R.id.btn_dialog_confirm);
        assertEquals("请输入店员名称", Store.toast());
        staff(d, "陈晨", "");
        Store.click(d, R.id.btn_dialog_confirm);
        assertEquals("请输入店员的手机号码", Store.toast());
        // A refused entry keeps the dialog open and stores nothing.
        assertTrue(Store.dialog().isShowing());
        assertNull(StubServer.find("store_employees", "TrueName", "陈晨"));

        Store.tap(m.getWindow().getDecorView(), "刘洋");
        Store.click(Store.dialogView(), R.id.btn_dialog_del);
        // Cancelling the confirmation keeps both staff records.
        Store.click(Store.dialogView(), "取消");
        assertEquals(2, StubServer.where("store_employees", "UserId", "u-0001").size());
    }
}
