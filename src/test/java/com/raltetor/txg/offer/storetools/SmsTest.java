/*
 * Drives the store's SMS screens in Robolectric against the stub server's accounts, customers,
 * send records and recharge orders. Recipients reach the edit screen two ways: picked on the
 * member screen or typed into a dialog. Both sets add up in one count. Sending costs one message
 * per recipient for a short text and is refused when the balance is too small. The tests read the
 * balance through `account()` and change it directly in one test.
 */
package com.raltetor.txg.offer.storetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.mytools.mystore.sendmessage.EditMessageActivity;
import com.raltetor.txg.offer.mytools.mystore.sendmessage.MessageRechargeActivity;
import com.raltetor.txg.offer.mytools.mystore.sendmessage.SelectMemberActivity;
import com.raltetor.txg.offer.mytools.mystore.sendmessage.SendMessageActivity;
import com.raltetor.txg.offer.mytools.mystore.sendmessage.SendMessageHistory;
import com.raltetor.txg.offer.mytools.mystore.sendmessage.StoreMessageDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** SMS to the store's members: choosing them, sending, the history and its detail, recharging. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
    }

    /**
     * This record's Count is the message balance that the home screen shows and that sending
     * lowers.
     */
    private static JsonObject account() {
        return StubServer.find("sms_accounts", "UserId", "u-0001");
    }

    /** Adds a recipient by typing the number. */
    private static void typeRecipient(EditMessageActivity e, String mobile) throws InterruptedException {
        // The add-member dialog offers two routes: `tv_input` to type a number, or `tv_select` to
        // pick from members.
        Store.click(e, R.id.img_add_member);
        Store.click(Store.dialogView(), R.id.tv_input);
        Store.type(Store.dialogView(), R.id.edt_text, mobile);
        Store.click(Store.dialogView(), "确定");
    }

    @Test
    public void membersAreChosenAndSentToAndTheSendingIsListed() throws Exception {
        SendMessageActivity home = Store.tile(R.id.ll_send_message, SendMessageActivity.class);
        assertEquals("100", Store.text(home, R.id.tv_message_blance));
        EditMessageActivity e = Store.via(home, R.id.btn_send_group, EditMessageActivity.class);
        Store.type(e, R.id.edt_message_sign, "伟业通讯");
        Store.type(e, R.id.edt_input, "元旦到店购机送手机壳，凭短信领取。");
        // Worked count: the sign in its brackets is 6 characters and the text is 17, making 23 of
        // 67, which is billed as 1 message.
        assertEquals("(23/67,本条短信将按1条收费)", Store.text(e, R.id.tv_message_length));
        Store.click(e, R.id.img_add_member);
        Store.click(Store.dialogView(), R.id.tv_select);
        // The picker's intent is kept so that `Store.back` can return its result to `e` after
        // saving.
        Intent choose = Store.next(e);
        SelectMemberActivity s = Store.open(choose, SelectMemberActivity.class);
        Store.tap(s.getWindow().getDecorView(), "13700000001");
        Store.tap(s.getWindow().getDecorView(), "13700000005");
        assertEquals("共选中2人", Store.text(s, R.id.tv_total_member));
        Store.click(s, R.id.tv_save);
        Store.back(e, choose, s);
        typeRecipient(e, "13700000009");
        // The 2 picked members and the 1 typed number add up to 3 recipients.
        assertEquals("3人", Store.text(e, R.id.tv_member_number));
        Store.click(e, R.id.tv_save);

        assertEquals("发送成功", Store.toast());
        assertTrue(e.isFinishing());
        // 3 recipients at 1 message each take the balance from 100 to 97.
        assertEquals(97, account().get("Count").getAsInt());
        // The numbers are stored comma-joined, picked ones first and then the typed one.
        JsonObject sent = StubServer.find("sms_records", "Mobiles", "13700000001,13700000005,13700000009");
        assertEquals("【伟业通讯】元旦到店购机送手机壳，凭短信领取。", sent.get("Content").getAsString());
        Store.resume(home);
        assertEquals("97", Store.text(home, R.id.tv_message_blance));
        SendMessageHistory h = Store.via(home, R.id.btn_send_history, SendMessageHistory.class);
        // History rows begin with the account's own mobile, the same number the staff screen
        // shows.
        assertTrue(Store.rows(h).startsWith("13800000000\n"));
        assertTrue(Store.rows(h).contains("【伟业通讯】元旦到店购机送手机壳，凭短信领取。\n23\n3\n3\n"));
        // Tapping part of the content is enough to open that sending's detail.
        Store.tap(h.getWindow().getDecorView(), "元旦到店");
        StoreMessageDetailActivity d = Store.open(Store.next(h), StoreMessageDetailActivity.class);
        assertEquals("23/67", Store.text(d, R.id.tv_message_length));
        assertEquals("3", Store.text(d, R.id.tv_member_number));
        assertTrue(Store.rows(d).contains("13700000009"));
    }

    @Test
    public void aMemberUntickedAfterSelectingAllIsLeftOut() throws Exception {
        SendMessageActivity home = Store.tile(R.id.ll_send_message, SendMessageActivity.class);
        EditMessageActivity e = Store.via(home, R.id.btn_send_group, EditMessageActivity.class);
        Store.click(e, R.id.img_add_member);
        Store.click(Store.dialogView(), R.id.tv_select);
        Intent choose = Store.next(e);
        SelectMemberActivity s = Store.open(choose, SelectMemberActivity.class);
        // The expected total comes from the server's customers for this user, so the test holds
        // for any seed size.
        int all = StubServer.where("store_customers", "UserId", "u-0001").size();
        Store.click(s, R.id.ll_select_all);
        assertEquals("共选中" + all + "人", Store.text(s, R.id.tv_total_member));
        // Unticking one member after select-all lowers the count by one rather than clearing the
        // selection.
        Store.tap(s.getWindow().getDecorView(), "13700000001");
        assertEquals("共选中" + (all - 1) + "人", Store.text(s, R.id.tv_total_member));
        Store.click(s, R.id.tv_save);
        Store.back(e, choose, s);
        assertEquals((all - 1) + "人", Store.text(e, R.id.tv_member_number));
    }

    @Test
    public void aRechargeIsOrderedAndLeftUnpaidByTheBillingStandIn() throws Exception {
        SendMessageActivity home = Store.tile(R.id.ll_send_message, SendMessageActivity.class);
        MessageRechargeActivity r = Store.via(home, R.id.btn_rechage_message, MessageRechargeActivity.class);
        assertTrue(Store.rows(r).contains("1000条短信 立减5元"));
        Store.tap(r.getWindow().getDecorView(), "1000条短信 立减5元");
        // The package's price dialog shows 45.00 before any payment route is chosen.
        assertEquals("45.00", Store.text(Store.dialogView(), R.id.tv_money));
        Store.click(Store.dialogView(), R.id.ll_alipay);
        // The wait's result is not asserted here; the next line fails if the toast never came.
        Screens.idleUntil(() -> "支付失败".equals(Store.toast()));

        assertEquals("支付失败", Store.toast());
        JsonObject order = StubServer.find("recharge_orders", "RechargeId", "ri-0102");
        // The order is stored with Status 1 and ItemType 1, while the balance stays at 100 and the
        // screen stays open.
        assertEquals(1, order.get("Status").getAsInt());
        assertEquals(1, order.get("ItemType").getAsInt());
        assertEquals(100, account().get("Count").getAsInt());
        assertFalse(r.isFinishing());
    }

    @Test
    public void aSendingNeedsASignContentRecipientsAndEnoughMessages() throws Exception {
        SendMessageActivity home = Store.tile(R.id.ll_send_message, SendMessageActivity.class);
        EditMessageActivity e = Store.via(home, R.id.btn_send_group, EditMessageActivity.class);
        // The preview checks the sign before anything else.
        Store.click(e, R.id.tv_preview);
        assertEquals("请输入短信签名", Store.toast());
        Store.type(e, R.id.edt_message_sign, "伟业通讯");
        Store.click(e, R.id.tv_save);
        assertEquals("请输入短信内容", Store.toast());
        Store.type(e, R.id.edt_input, "新品到店");
        Store.click(e, R.id.tv_preview);
        // The preview shows the sign in brackets in front of the text, the same form that is sent.
        assertEquals("【伟业通讯】新品到店", Store.text(Store.dialogView(), R.id.tv_dialog_hint));
        Store.click(e, R.id.tv_save);
        assertEquals("请选择收件人", Store.toast());
        // A 7-digit number is refused inside the dialog, which then has to be cancelled.
        typeRecipient(e, "1370000");
        assertEquals("请输入手机号", Store.toast());
        Store.click(Store.dialogView(), "取消");
        Store.click(e, R.id.img_add_member);
        Store.click(Store.dialogView(), R.id.tv_select);
        SelectMemberActivity s = Store.open(Store.next(e), SelectMemberActivity.class);
        // Saving with nobody picked is refused, and the picker stays open.
        Store.click(s, R.id.tv_save);
        assertEquals("请至少选择一位会员", Store.toast());
        assertFalse(s.isFinishing());

        // The balance is set to 1 straight in the record, so two recipients need more than is
        // left.
        account().addProperty("Count", 1);
        typeRecipient(e, "13700000001");
        typeRecipient(e, "13700000002");
        Store.click(e, R.id.tv_save);
        assertEquals("短信余额不足，请先充值", Store.toast());
        assertFalse(e.isFinishing());
        // No sending is stored: the user's only record is the one that existed before.
        assertEquals(1, StubServer.where("sms_records", "UserId", "u-0001").size());
    }
}
