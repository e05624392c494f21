/*
 * Checks the message centre against the stub server. The first test checks that the kinds list
 * puts each kind's unread count before its name. Tapping the order kind lists its messages newest
 * first, and opening a message shows either the order it names or the message itself, marking it
 * read in short_messages. The second test flips two notification switches and checks the stored
 * flags, then shows that an expired token sends the user to login. centre reaches the kinds list
 * from the main screen, kind reads one row's texts and read looks up a message's IsView flag.
 */
package com.raltetor.txg.offer.myorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.message.MessageDetialActivity;
import com.raltetor.txg.offer.message.MessageListActivity;
import com.raltetor.txg.offer.message.MessageSetActivity;
import com.raltetor.txg.offer.message.NoticeListActivity;
import com.raltetor.txg.offer.orders.OrderDetialActivity;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The message centre: kinds with unread counts, a kind's messages, an order message opening the order, settings. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /**
     * Returns the controller so a test can pause and resume the kinds list and see it shown again.
     */
    private static ActivityController<MessageListActivity> centre() throws Exception {
        MainActivity main = Steps.centre();
        main.findViewById(R.id.ll_message).performClick();
        return Steps.controller(Steps.next(main), MessageListActivity.class);
    }

    /** The row of a kind: its unread count (when any), name, time and newest title. */
    private static String kind(ListView kinds, String name) {
        // The row's texts come in screen order, so a kind with unread messages starts with its
        // count and a line break, as in 2\n for 订单相关.
        return Screens.texts(Steps.row(kinds, name));
    }

    private static boolean read(int smId) {
        // Looks the message up by its numeric SmId; for a missing message find gives null and this
        // line throws.
        return StubServer.find("short_messages", "SmId", smId).get("IsView").getAsBoolean();
    }

    @Test
    public void kindsCountTheUnreadAndAnOrderMessageOpensItsOrder() throws Exception {
        ActivityController<MessageListActivity> c = centre();
        ListView kinds = c.get().findViewById(R.id.lv_message);
        // The counts 1, 1 and 2 are each kind's unread messages in the stub data, and each row
        // also carries its newest title.
        assertTrue(Steps.rows(kinds), kind(kinds, "系统通知").contains("平台公告") && kind(kinds, "系统通知").startsWith("1\n"));
        assertTrue(Steps.rows(kinds), kind(kinds, "精选活动").contains("双十二配件满减") && kind(kinds, "精选活动").startsWith("1\n"));
        assertTrue(Steps.rows(kinds), kind(kinds, "订单相关").contains("订单已发货") && kind(kinds, "订单相关").startsWith("2\n"));

        Steps.pick(kinds, "订单相关");
        NoticeListActivity notices = Steps.open(Steps.next(c.get()), NoticeListActivity.class);
        assertEquals("订单提醒", Steps.text(notices.getWindow().getDecorView(), R.id.topbase_center_text));
        ListView list = Steps.list(notices.getWindow().getDecorView());
        String rows = Steps.rows(list);
        // TX202612150001 must come before 20261208140500, and no row may be marked 已读 yet.
        assertTrue(rows, rows.indexOf("TX202612150001") < rows.indexOf("20261208140500") && !rows.contains("已读"));

        Steps.pick(list, "20261208140500");                                 // carries orderId=o-1002
        OrderDetialActivity order = Steps.open(Steps.next(notices), OrderDetialActivity.class);
        assertEquals("o-1002", order.getIntent().getStringExtra("OrderId"));
        assertTrue(Steps.shown(order).contains("小米 14 12+256G 白色"));
        // Opening the order also marks message 1003 as read on the server.
        assertTrue(read(1003));

        Steps.pick(list, "TX202612150001");                                 // no order named: the message itself
        MessageDetialActivity m = Steps.open(Steps.next(notices), MessageDetialActivity.class);
        assertTrue(Steps.shown(m).contains("已由深圳华强北伟业通讯发货，请注意查收。"));
        assertTrue(read(1001));

        c.pause().resume();                                                 // back on the kinds
        Screens.settle();
        // With both order messages read, the row starts with its name instead of a count.
        assertTrue(Steps.rows(kinds), kind(kinds, "订单相关").startsWith("订单相关"));     // no unread count left
    }

    @Test
    public void theSwitchesAreStoredAndAnExpiredLoginIsSentToLogIn() throws Exception {
        MessageSetActivity set = Steps.tap(centre().get(), R.id.img_setting, MessageSetActivity.class);
        set.findViewById(R.id.img_switch_discount).performClick();          // was off
        Steps.toast("设置成功");
        set.findViewById(R.id.img_switch_system).performClick();            // was on
        // Lets the second switch's request finish before the stored flags are read.
        Screens.settle();
        assertTrue(StubServer.find("user_sm_paras", "UserId", "u-0001").get("ReciveActivity").getAsBoolean());
        assertFalse(StubServer.find("user_sm_paras", "UserId", "u-0001").get("ReciveSystem").getAsBoolean());
        // The discount switch's background must now be built from the turned-on icon.
        assertEquals(R.mipmap.icon_turn_on, shadowOf(set.findViewById(R.id.img_switch_discount).getBackground()).getCreatedFromResId());

        // Replacing the stored token with one the server refuses makes the next load of the centre
        // answer 登录超时 and start the login screen.
        SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setUserToken("expired-token");
        Steps.open(new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class), MessageListActivity.class);
        Steps.toast("登录超时");
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
