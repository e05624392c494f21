/*
 * Works the address book through MyAddressActivity and AddNewAddress against the member's rows in
 * StubServer's addresses table. Adding, editing and deleting each open AddNewAddress from the list
 * via next. Saves are checked by saved and then against the table. The list is reloaded with
 * pause().resume() on a kept controller before its text is read again. The second test covers the
 * form's validation order and the limit on how many addresses the book can hold.
 */
package com.raltetor.txg.offer.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.membercenter.AddNewAddress;
import com.raltetor.txg.offer.membercenter.MyAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** The address book (MyAddressActivity, AddNewAddress): list, add, edit, default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /**
     * Waits for the list to start an activity, consumes that intent, checks it targets
     * AddNewAddress and builds it.
     */
    private static AddNewAddress next(Activity from) throws InterruptedException {
        assertTrue(Screens.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(AddNewAddress.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(AddNewAddress.class, i).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    private static List<JsonObject> addresses() {
        // The member starts with two rows, as the second test asserts.
        return StubServer.where("addresses", "UserId", "u-0001");
    }

    private static void saved(AddNewAddress a, String toast) throws InterruptedException {
        a.findViewById(R.id.rl_save).performClick();
        // Saving must finish the form, show the given toast and set result code 666.
        assertTrue(Screens.idleUntil(a::isFinishing));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(666, shadowOf(a).getResultCode());
    }

    @Test
    public void addressesAreListedAddedEditedMadeDefaultAndDeleted() throws Exception {
        // The controller is kept so that pause().resume() reloads the list after each change.
        ActivityController<MyAddressActivity> c = Robolectric.buildActivity(MyAddressActivity.class).setup();
        MyAddressActivity list = c.get();
        assertTrue(Screens.idleUntil(() -> shown(list).contains("王芳")));
        assertTrue(shown(list).contains("[默认]广东省深圳市福田区华强北路1002号赛格广场12楼"));

        list.findViewById(R.id.ll_add_address).performClick();
        AddNewAddress add = next(list);
        type(add, R.id.edt_receiver_name, "赵磊");
        type(add, R.id.edt_telephone_num, "13700000002");
        Area.pick(add.findViewById(R.id.rl_choose_address), "北京市", "北京市", "朝阳区");
        type(add, R.id.edt_detial_address, "建国路88号SOHO现代城");
        // Toggling this switch before saving makes the new address the default. The test checks
        // that a-0001 then loses its default flag.
        add.findViewById(R.id.img_switch_order).performClick();
        saved(add, "添加成功！");
        assertEquals(3, addresses().size());
        JsonObject added = StubServer.find("addresses", "Contacts", "赵磊");
        assertEquals("朝阳区", added.get("RegionName").getAsString());
        assertTrue(added.get("IsDefault").getAsBoolean());
        assertFalse(StubServer.find("addresses", "Id", "a-0001").get("IsDefault").getAsBoolean());

        c.pause().resume();
        assertTrue(Screens.idleUntil(() -> shown(list).contains("[默认]北京市北京市朝阳区建国路88号SOHO现代城")));
        ListView rows = list.findViewById(R.id.lv_address);
        // Finds the list row that holds the fixture receiver's name. If no row matches, wang stays
        // -1, getChildAt returns null and the click below fails. Only laid-out children are
        // searched, which covers this short list.
        int wang = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (Screens.texts(rows.getChildAt(i)).contains("王芳")) wang = i;
        }
        rows.getChildAt(wang).findViewById(R.id.img_address_edit).performClick();
        AddNewAddress edit = next(list);
        // The edit form opens with the row's area filled in as province-city-district joined by
        // dashes.
        assertEquals("广东省-广州市-天河区", ((android.widget.TextView) edit.findViewById(R.id.tv_get_area)).getText().toString());
        type(edit, R.id.edt_detial_address, "天河路385号太古汇2楼");
        edit.findViewById(R.id.img_switch_order).performClick();
        saved(edit, "修改成功！");
        JsonObject a2 = StubServer.find("addresses", "Id", "a-0002");
        assertEquals("天河路385号太古汇2楼", a2.get("Address").getAsString());
        assertTrue(a2.get("IsDefault").getAsBoolean());
        // added is checked again after the edit. This only passes if the row object found earlier
        // reflects the default moving to a-0002.
        assertFalse(added.get("IsDefault").getAsBoolean());

        c.pause().resume();
        assertTrue(Screens.idleUntil(() -> shown(list).contains("[默认]广东省广州市天河区天河路385号太古汇2楼")));
        // The same index is reused after the reload, so this relies on the row order staying
        // unchanged.
        rows.getChildAt(wang).findViewById(R.id.img_address_edit).performClick();
        AddNewAddress delete = next(list);
        delete.findViewById(R.id.ll_delete_address).performClick();
        // Deletion goes through a confirmation dialog, clicked on its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(Screens.idleUntil(delete::isFinishing));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.find("addresses", "Id", "a-0002"));
        c.pause().resume();
        assertTrue(Screens.idleUntil(() -> !shown(list).contains("王芳")));
    }

    @Test
    public void anAddressNeedsAReceiverAnAreaALongEnoughDetailAndRoomInTheBook() throws Exception {
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> shown(list).contains("王芳")));
        list.findViewById(R.id.ll_add_address).performClick();
        AddNewAddress add = next(list);
        // Checks run in this order: the receiver, then the area, then the detail length. "12号楼"
        // has four characters, below the minimum of six. Nothing is saved, and the form stays
        // open.
        add.findViewById(R.id.rl_save).performClick();
        assertEquals("请输入收货人信息", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_receiver_name, "赵磊");
        type(add, R.id.edt_telephone_num, "13700000002");
        type(add, R.id.edt_detial_address, "12号楼");
        add.findViewById(R.id.rl_save).performClick();
        assertEquals("请完善地址信息", ShadowToast.getTextOfLatestToast());
        Area.pick(add.findViewById(R.id.rl_choose_address), "广东省", "广州市", "荔湾区");
        add.findViewById(R.id.rl_save).performClick();
        assertEquals("详细地址不能少于6个字", ShadowToast.getTextOfLatestToast());
        assertEquals(2, addresses().size());
        assertFalse(add.isFinishing());

        // Six non-default copies of the first row, each with a fresh Id, bring the book to eight.
        // A freshly built list then refuses to add with a toast and starts nothing.
        for (int i = 0; i < 6; i++) {
            JsonObject a = addresses().get(0).deepCopy();
            a.addProperty("Id", "a-x" + i);
            a.addProperty("IsDefault", false);
            StubServer.table("addresses").add(a);
        }
        MyAddressActivity full = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        Screens.settle();
        full.findViewById(R.id.ll_add_address).performClick();
        assertEquals("最多可添加8条地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(full).getNextStartedActivity());
    }
}
