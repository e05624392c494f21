/*
 * Drives the order search screens as a user would, under Robolectric. Each test starts logged in
 * with an empty search history and opens the search screen from the member centre's all-orders
 * entry. `find` types words and taps search. History is checked two ways: through the record list
 * on the same search screen and through the `MySearchRecordDao` count. The tests cover keyword
 * filtering with history order, blank input with history deletion, and a cancel dialog that must
 * not reuse a reason from an earlier dialog.
 */
package com.raltetor.txg.offer.myorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.db.MySearchRecordDao;
import com.raltetor.txg.offer.orders.MyOrdersActivity;
import com.raltetor.txg.offer.orders.TradeEvaluationActivity;
import com.raltetor.txg.offer.orders.search.OrderSearchActivity;
import com.raltetor.txg.offer.orders.search.OrderSearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Searching my orders by product, the search history kept in the app's database. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchTest {
    private OrderSearchActivity search;

    @Before
    public void openTheSearch() throws Exception {
        Screens.serve();
        Screens.logIn();
        // The exact record counts asserted later (0, 1, 2) assume the history table is empty when
        // each test begins.
        MySearchRecordDao.getInstance(RuntimeEnvironment.getApplication()).deleteAllSearchRecord();
        // The search screen is kept in a field so that `find` and every history check act on this
        // one instance, even after result screens close.
        MyOrdersActivity a = Steps.tap(Steps.centre(), R.id.rl_all, MyOrdersActivity.class);
        search = Steps.tap(a, R.id.img_search, OrderSearchActivity.class);
    }

    /**
     * `Steps.tap` throws an `AssertionError` unless the tap starts an `OrderSearchResultActivity`,
     * so this helper is only for words the screen accepts.
     */
    private OrderSearchResultActivity find(String words) throws Exception {
        ((EditText) search.findViewById(R.id.edt_search_content)).setText(words);
        return Steps.tap(search, R.id.tv_search_order, OrderSearchResultActivity.class);
    }

    @Test
    public void findsOrdersByProductAndKeepsTheHistory() throws Exception {
        // The search button starts disabled while the field is empty.
        assertFalse(search.findViewById(R.id.tv_search_order).isEnabled());
        OrderSearchResultActivity r = find("小米");
        String rows = Steps.rows(Steps.list(r.getWindow().getDecorView()));
        // Both matching order numbers must be listed and the other brand's row must not; passing
        // `rows` as the message prints the whole list on failure.
        assertTrue(rows, rows.contains("20261214153000") && rows.contains("20261208140500") && !rows.contains("Apple"));
        // Clicking the result screen's search field closes it, which returns the test to the same
        // search screen for the next `find`.
        r.findViewById(R.id.edt_search_content).performClick();            // back to the search
        assertTrue(r.isFinishing());

        r = find("iPad");
        rows = Steps.rows(Steps.list(r.getWindow().getDecorView()));
        assertTrue(rows, rows.contains("Apple iPad Air 5 64G WLAN 星光色") && rows.contains("待评价") && !rows.contains("小米"));
        // `Steps.row` builds the row through the adapter, so its evaluate button has its click
        // handler bound.
        Steps.row(Steps.list(r.getWindow().getDecorView()), "iPad").findViewById(R.id.tv_evalute).performClick();   // 评价
        // Opening the screen only checks that the started intent names `TradeEvaluationActivity`.
        Steps.open(Steps.next(r), TradeEvaluationActivity.class);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_record).getVisibility());
        // The newest word comes first: "iPad" was searched after "小米", and each row ends with the
        // separator line `Steps.rows` adds.
        assertEquals("iPad\n----\n小米\n----\n", Steps.rows((ListView) search.findViewById(R.id.lv_search_record)));
        // Two different words give exactly two stored records.
        assertEquals(2, MySearchRecordDao.getInstance(search).getAllCount());

        // Tapping a history name copies it into the field without starting a search.
        Steps.row((ListView) search.findViewById(R.id.lv_search_record), "小米").findViewById(R.id.tv_name).performClick();
        assertEquals("小米", ((EditText) search.findViewById(R.id.edt_search_content)).getText().toString());
    }

    @Test
    public void blankWordsAreRefusedAndTheHistoryIsDeleted() throws Exception {
        ((EditText) search.findViewById(R.id.edt_search_content)).setText("   ");
        // The button is clicked directly rather than through `find`, because whitespace-only input
        // opens no result screen and `find` would fail.
        search.findViewById(R.id.tv_search_order).performClick();
        Steps.toast("搜索内容不能为空");
        // Refused input is not saved to the history.
        assertEquals(0, MySearchRecordDao.getInstance(search).getAllCount());

        find("屏幕");
        find("电池");
        // The row's delete control only asks; the record goes after the dialog is confirmed.
        Steps.row((ListView) search.findViewById(R.id.lv_search_record), "屏幕").findViewById(R.id.rl_delete).performClick();
        Steps.confirm();
        // Only the other word remains, as the first and only record.
        assertEquals("电池", MySearchRecordDao.getInstance(search).getSearchRecord().get(0).getName());
        assertEquals(1, MySearchRecordDao.getInstance(search).getAllCount());
        search.findViewById(R.id.tv_clear_search_record).performClick();
        Steps.confirm();
        assertEquals(0, MySearchRecordDao.getInstance(search).getAllCount());
        // The history panel is hidden once no records are left.
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_record).getVisibility());
    }

    @Test
    public void aReasonLeftInAClosedDialogIsNotSentWithTheNextCancel() throws Exception {
        OrderSearchResultActivity r = find("小米");
        ListView l = Steps.list(r.getWindow().getDecorView());
        Steps.row(l, "20261214153000").findViewById(R.id.tv_cancle_order).performClick();   // 取消订单
        Screens.settle();
        // A reason is picked in this first dialog, which is then dismissed with its negative
        // button.
        Steps.pick(Steps.dialogList(), "卖家缺货");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).performClick();   // 取消: not this time
        Steps.row(l, "20261214153000").findViewById(R.id.tv_cancle_order).performClick();
        Screens.settle();
        // The second dialog is confirmed without a pick, so it must refuse with the
        // choose-a-reason toast, not send the earlier reason.
        Steps.confirm();                                                    // no reason chosen in this dialog
        Steps.toast("请选择取消原因");
        // Order o-0001 keeping status "10" shows that no cancel request changed it.
        assertEquals("10", StubServer.find("orders", "Id", "o-0001").get("Status").getAsString());
    }
}
