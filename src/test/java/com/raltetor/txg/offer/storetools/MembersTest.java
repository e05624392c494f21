/*
 * Tests the store member screens: the member list with its sort and search dialogs, a member's
 * detail with remark, tags and the message and call buttons, the chart of registrations by month,
 * and the member search from the tools menu. Each test opens its screen through Store helpers,
 * acts by view id or visible text, and checks rows, toasts and the store_customers and
 * store_labels tables. input() walks a view tree depth-first for the first EditText; selected()
 * joins the texts of the selected chips in the all-tags layout.
 */
package com.raltetor.txg.offer.storetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.barchart.HistogramView;
import com.raltetor.txg.offer.mytools.mystore.storemember.SetMemberTagActivity;
import com.raltetor.txg.offer.mytools.mystore.storemember.StoreBarChartActivity;
import com.raltetor.txg.offer.mytools.mystore.storemember.StoreMemberDetailActivity;
import com.raltetor.txg.offer.mytools.mystore.storemember.StoreMemberManage;
import com.raltetor.txg.offer.mytools.mystore.storemember.StoreMemberSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** The store's members: listed, sorted, searched, their detail, remark and tags, and the chart. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
    }

    private static String remarkOf(String id) {
        // Reads a member's Remark as a string, found by member Id.
        return StubServer.find("store_customers", "Id", id).get("Remark").getAsString();
    }

    private static EditText input(View v) {
        // Depth-first, in child order: the first EditText found, at any depth, is returned; a tree
        // with none gives null.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = input(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void membersAreSortedSearchedAndTheirRemarkAndTagsChanged() throws Exception {
        StoreMemberManage m = Store.tile(R.id.ll_store_member, StoreMemberManage.class);
        String rows = Store.rows(m);
        // The default order is checked through the relative positions of three members' names in
        // the joined rows.
        assertTrue(rows.indexOf("周杰") < rows.indexOf("未设置姓名") && rows.indexOf("未设置姓名") < rows.indexOf("王小明"));
        Store.click(m, R.id.ll_date);
        // Choosing ascending registration date and settling reloads the list; the same three names
        // then come in a different order.
        Store.tap(Store.dialogView(), "注册日期升序");
        Screens.settle();
        rows = Store.rows(m);
        assertTrue(rows.indexOf("王小明") < rows.indexOf("陈静") && rows.indexOf("陈静") < rows.indexOf("周杰"));
        assertTrue(rows.contains("2026-09-05"));
        Store.click(m, R.id.ll_search);
        // Searching by a full mobile keeps only that member's row.
        Store.type(Store.dialogView(), R.id.edt_text, "13700000003");
        Store.click(Store.dialogView(), "确定");
        rows = Store.rows(m);
        assertTrue(rows.contains("13700000003"));
        assertFalse(rows.contains("13700000001"));

        Store.tap(m.getWindow().getDecorView(), "陈静");
        StoreMemberDetailActivity d = Store.open(Store.next(m), StoreMemberDetailActivity.class);
        // The detail name shows the member's name followed by the nickname in parentheses.
        assertEquals("陈静(静静)", Store.text(d, R.id.tv_name));
        assertEquals("2026-10-20", Store.text(d, R.id.tv_time));
        Store.click(d, R.id.rl_remark);
        Store.type(Store.dialogView(), R.id.edt_text, "想换华为折叠屏");
        // Saving the remark dialog writes the remark to member sc-03.
        Store.click(Store.dialogView(), "保存");
        assertEquals("想换华为折叠屏", remarkOf("sc-03"));

        SetMemberTagActivity t = Store.via(d, R.id.rl_tag, SetMemberTagActivity.class);
        // A chip from the list of all tags is added to the member's tags.
        Store.click(t.findViewById(R.id.id_flowlayout_two), "老客户");
        EditText typed = input(t.findViewById(R.id.id_flowlayout));
        typed.setText("以旧换新");
        // The EditText inside id_flowlayout holds the new tag; clicking the layout adds it and
        // creates a store_labels row for it.
        Store.click(t, R.id.id_flowlayout);
        assertEquals("添加成功", Store.toast());
        assertNotNull(StubServer.find("store_labels", "Name", "以旧换新"));
        Store.click(t, R.id.ll_save);
        assertTrue(t.isFinishing());
        // Labels are saved comma-joined in this order: the existing tag, the chosen chip, then the
        // typed tag.
        assertEquals("华为用户,老客户,以旧换新", StubServer.find("store_customers", "Id", "sc-03").get("Labels").getAsString());
        Store.resume(d);
        String shown = Store.shown(d);
        // With three tags the detail shows the first two and then "...".
        assertTrue(shown.contains("华为用户\n老客户\n...\n"));
        assertTrue(shown.contains("想换华为折叠屏"));
    }

    /** The tags of the all-tags layout that show selected. */
    private static String selected(SetMemberTagActivity t) {
        ViewGroup all = t.findViewById(R.id.id_flowlayout_two);
        StringBuilder sb = new StringBuilder();
        // Only selected children are appended, each as Screens.texts gives it, one line per tag.
        for (int i = 0; i < all.getChildCount(); i++) if (all.getChildAt(i).isSelected()) sb.append(Screens.texts(all.getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void aMembersTagsShowSelectedAndAChipTappedTwiceIsRemoved() throws Exception {
        // The member's Labels are set before the screens open, so the tag screen starts with these
        // two tags.
        StubServer.find("store_customers", "Id", "sc-01").addProperty("Labels", "苹果用户,维修客户");
        StoreMemberManage m = Store.tile(R.id.ll_store_member, StoreMemberManage.class);
        Store.tap(m.getWindow().getDecorView(), "王小明");
        StoreMemberDetailActivity d = Store.open(Store.next(m), StoreMemberDetailActivity.class);
        SetMemberTagActivity t = Store.via(d, R.id.rl_tag, SetMemberTagActivity.class);
        assertEquals("苹果用户\n维修客户\n", selected(t));
        // The first click on a member's chip turns it into its "×" form; the click on that form
        // removes it.
        Store.click(t.findViewById(R.id.id_flowlayout), "维修客户");
        Store.click(t.findViewById(R.id.id_flowlayout), "维修客户 ×");
        assertEquals("苹果用户\n", selected(t));

        // the server lists no tags: the chips are still removed
        for (JsonObject l : StubServer.where("store_labels", "UserId", "u-0001")) StubServer.table("store_labels").remove(l);
        // The tag screen is reopened after every store_labels row of u-0001 is deleted, and
        // removing a chip still works.
        t = Store.via(d, R.id.rl_tag, SetMemberTagActivity.class);
        Store.click(t.findViewById(R.id.id_flowlayout), "苹果用户");
        Store.click(t.findViewById(R.id.id_flowlayout), "苹果用户 ×");
        assertFalse(Screens.texts(t.findViewById(R.id.id_flowlayout)).contains("苹果用户"));
    }

    @Test
    public void theChartCountsTheMembersByTheMonthTheyRegistered() throws Exception {
        StoreMemberManage m = Store.tile(R.id.ll_store_member, StoreMemberManage.class);
        StoreBarChartActivity c = Store.via(m, R.id.img_search, StoreBarChartActivity.class);
        // Six members in total.
        assertEquals("6", Store.text(c, R.id.tv_total_num));
        Screens.settle();
        // The bars are read through reflection from HistogramView's private mData array and each
        // entry's label and value fields; renaming those fields breaks this test.
        Field data = HistogramView.class.getDeclaredField("mData");
        data.setAccessible(true);
        StringBuilder bars = new StringBuilder();
        for (HistogramView.HistogramEntity e : (HistogramView.HistogramEntity[]) data.get(c.findViewById(R.id.histogram))) {
            Field label = e.getClass().getDeclaredField("label");
            Field value = e.getClass().getDeclaredField("value");
            label.setAccessible(true);
            value.setAccessible(true);
            bars.append(label.get(e)).append('=').append(value.get(e)).append(' ');
        }
        // One bar per month, and the counts 1 + 2 + 2 + 1 add up to the total of 6.
        assertEquals("2026-09=1 2026-10=2 2026-11=2 2026-12=1 ", bars.toString());
    }

    @Test
    public void aMemberIsFoundByPartOfTheNumberFromTheToolsMenu() throws Exception {
        StoreMemberSearchActivity s = Store.open(Store.tool("会员查询"), StoreMemberSearchActivity.class);
        // The search button stays disabled until something is typed.
        assertFalse(s.findViewById(R.id.tv_search_order).isEnabled());
        // Whitespace alone counts as empty and is refused with a toast.
        Store.type(s, R.id.edt_search_content, "   ");
        Store.click(s, R.id.tv_search_order);
        assertEquals("搜索内容不能为空", Store.toast());
        // Part of a number is enough: "0005" finds the member whose mobile ends with it.
        Store.type(s, R.id.edt_search_content, "0005");
        Store.click(s, R.id.tv_search_order);
        String rows = Store.rows(s);
        assertTrue(rows.contains("13700000005"));
        assertFalse(rows.contains("13700000001"));
        Store.tap(s.getWindow().getDecorView(), "赵敏");
        StoreMemberDetailActivity d = Store.open(Store.next(s), StoreMemberDetailActivity.class);
        assertEquals("200", Store.text(d, R.id.tv_integral_number));
    }

    @Test
    public void aMemberGoneMeanwhileLeavesTheMessageAndCallButtonsIdle() throws Exception {
        StoreMemberManage m = Store.tile(R.id.ll_store_member, StoreMemberManage.class);
        // The member is deleted after the list has loaded, so opening that row's detail finds no
        // member and shows a toast.
        StubServer.table("store_customers").remove(StubServer.find("store_customers", "Id", "sc-02"));
        Store.tap(m.getWindow().getDecorView(), "李华");
        StoreMemberDetailActivity d = Store.open(Store.next(m), StoreMemberDetailActivity.class);
        assertEquals("会员不存在", Store.toast());
        Store.click(d, R.id.img_send_message);
        Store.click(d, R.id.img_call);
        // With no member loaded, neither the message nor the call button starts an activity.
        assertNull(shadowOf(d).peekNextStartedActivity());
    }

    @Test
    public void aRemarkAndTagsCannotBeSavedEmpty() throws Exception {
        StoreMemberManage m = Store.tile(R.id.ll_store_member, StoreMemberManage.class);
        Store.tap(m.getWindow().getDecorView(), "李华");
        StoreMemberDetailActivity d = Store.open(Store.next(m), StoreMemberDetailActivity.class);
        Store.click(d, R.id.rl_remark);
        // An empty remark is refused and the dialog stays open, so the test dismisses it itself.
        Store.click(Store.dialogView(), "保存");
        assertEquals("请输入备注信息", Store.toast());
        assertTrue(Store.dialog().isShowing());
        Store.dialog().dismiss();
        SetMemberTagActivity t = Store.via(d, R.id.rl_tag, SetMemberTagActivity.class);
        // Saving with no tag is refused and the screen stays open; the member's Remark and Labels
        // remain empty strings.
        Store.click(t, R.id.ll_save);
        assertEquals("请选择标签", Store.toast());
        assertFalse(t.isFinishing());
        assertEquals("", remarkOf("sc-02"));
        assertEquals("", StubServer.find("store_customers", "Id", "sc-02").get("Labels").getAsString());
    }
}
