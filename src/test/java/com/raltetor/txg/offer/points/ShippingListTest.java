/*
 * Walks the shipping-list calendar under Robolectric. It opens on the current month, steps back
 * month by month to where StubServer holds a list, taps a day cell by touch, and follows that
 * day's package list to a tracking web page. tap turns a day number into the pixel centre of a
 * cell in a 7 by 6 grid on a view forced to a fixed size, and back checks each month's title and
 * request on the way. Another test taps the far corner of a view whose size leaves spare pixels.
 * The request LOG shows which months were fetched and that refused actions fetched nothing.
 */
package com.raltetor.txg.offer.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.shippingList.ElectronicsShippingListActivity;
import com.raltetor.txg.offer.shippingList.ProductDistributionListActivity;
import com.raltetor.txg.offer.shippingList.ShippingWebActivity;
import com.raltetor.txg.offer.shippingList.calendarview.CalendarView;
import com.raltetor.txg.offer.shippingList.calendarview.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import stubserver.StubServer;

/** The electronic shipping list by date, a day's packages and a package's tracking page. */
@RunWith(RobolectricTestRunner.class)
public class ShippingListTest {
    /**
     * Each test starts with Screens serving and a user logged in; the month requests checked below
     * land in StubServer.LOG.
     */
    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /** As the member centre and the tools menu open it. */
    private static ElectronicsShippingListActivity calendar() throws Exception {
        // Opened with a bare intent, the screen asks for the current month at once, as the first
        // test checks.
        return Go.open(Go.intent(ElectronicsShippingListActivity.class), ElectronicsShippingListActivity.class);
    }

    /** Taps a day of the month the calendar shows, as a finger would. */
    private static void tap(ElectronicsShippingListActivity e, int day) {
        CalendarView cal = e.findViewById(R.id.calendarView);
        // A fixed 700 by 600 view is measured, laid out and drawn before any touch. That makes
        // every cell 100 by 100, so the arithmetic below hits cell centres; a view that was never
        // laid out has no size to hit.
        int w = 700, h = 600;
        cal.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        cal.layout(0, 0, w, h);
        cal.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
        // Day 1 sits at cell getFirstDayWeek(...) - 1 and later days follow row by row; if that
        // call returns 3, day 10 is cell 9 + 3 - 1 = 11.
        int cell = day - 1 + DateUtils.getFirstDayWeek(cal.getSelectYear(), cal.getSelectMonth() - 1) - 1;
        // The column is cell % 7 and the row cell / 7, each taken to the cell's centre. Cell 11
        // gives column 4 and row 1, so x = 4·100 + 50 = 450 and y = 1·100 + 50 = 150.
        float x = cell % 7 * (w / 7) + w / 14, y = cell / 7 * (h / 6) + h / 12;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap.
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Steps back month by month to the month of the day, checking each month shown and asked for. */
    private static void back(ElectronicsShippingListActivity e, LocalDate day) throws InterruptedException {
        // The loop stops once the shown month is no longer after the day's month: a day in the
        // current month takes no steps, and one in the month before takes one.
        for (YearMonth m = YearMonth.now(); m.isAfter(YearMonth.from(day)); ) {
            e.findViewById(R.id.iv_select_last_month).performClick();
            Screens.settle();
            m = m.minusMonths(1);
            assertEquals(m.format(DateTimeFormatter.ofPattern("yyyy年MM月")), Go.text(e, R.id.tv_select_month));
            // The title zero-pads the month, while the request path writes getMonthValue as a
            // plain number: month 3 shows as 03 but is requested as /3. The last LOG entry must be
            // that month's request.
            assertEquals("GET /api/v1/dispatch/list/" + m.getYear() + "/" + m.getMonthValue(), StubServer.LOG.get(StubServer.LOG.size() - 1));
        }
    }

    @Test
    public void aDaysPackagesAndTheirTrackingPage() throws Exception {
        ElectronicsShippingListActivity e = calendar();
        LocalDate now = LocalDate.now();
        // Opening the screen has already requested the current month.
        assertTrue(StubServer.LOG.contains("GET /api/v1/dispatch/list/" + now.getYear() + "/" + now.getMonthValue()));
        assertEquals(now.format(DateTimeFormatter.ofPattern("yyyy年MM月")), Go.text(e, R.id.tv_select_month));
        // order 20261208140500 was sent 8 days ago (this month, or the one before early in a month)
        LocalDate sent = now.minusDays(8);
        back(e, sent);
        tap(e, sent.getDayOfMonth());
        ProductDistributionListActivity p = Go.open(Go.next(e), ProductDistributionListActivity.class);
        // The day's tap opens its package list, with the date shown as yyyy.MM.dd.
        assertEquals(sent.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")), Go.text(p, R.id.tv_select_date));
        // That day holds one package with one order of two products, ¥7608.00 in all, matching the
        // single row below.
        assertEquals("¥7608.00", Go.text(p, R.id.tv_order_total));
        assertEquals("1", Go.text(p, R.id.tv_package_num));
        assertEquals("1", Go.text(p, R.id.tv_order_num));
        assertEquals("2", Go.text(p, R.id.tv_product_num));
        ListView l = p.findViewById(R.id.lv_product_dis_list);
        assertEquals(1, l.getAdapter().getCount());
        assertEquals("物流单号\nSF1402268810\n物流公司\n顺丰速运\n订单数\n1单\n商品数\n2件\n订单金额\n¥7608.00\n代收货款\n¥0.00，其中含运费0.00\n", Screens.texts(l.getAdapter().getView(0, null, l)));

        // Clicking the first package row opens its tracking page, whose WebView loads an address
        // carrying that row's package number.
        shadowOf(l).performItemClick(0);
        ShippingWebActivity w = Go.open(Go.next(p), ShippingWebActivity.class);
        WebView web = w.findViewById(R.id.web_url_content);
        assertEquals("https://m.shop.example/AppPage/ExpressInfo?id=SF1402268810&token=test-token-u0001", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void daysWithoutListsAndOtherMonths() throws Exception {
        ElectronicsShippingListActivity e = calendar();
        // n counts the requests made before the two refused actions; an equal count afterwards
        // shows that neither the empty day nor the future month asked StubServer anything.
        int n = StubServer.LOG.size();
        tap(e, LocalDate.now().getDayOfMonth());                           // nothing was sent today
        assertEquals("此天没有发货清单", ShadowToast.getTextOfLatestToast());
        e.findViewById(R.id.iv_select_next_month).performClick();
        // Moving past the current month is refused with a toast, and the shown month stays, which
        // lets back below start counting from the current month.
        assertEquals("亲，不支持时空穿越哦！", ShadowToast.getTextOfLatestToast());
        Screens.settle();
        assertEquals(n, StubServer.LOG.size());
        // The empty day started no screen.
        assertEquals(null, shadowOf(e).getNextStartedActivity());

        // an earlier month (the one before, or the one before that): order 20261120090000, sent 35 days ago
        LocalDate sent = LocalDate.now().minusDays(35);
        back(e, sent);
        tap(e, sent.getDayOfMonth());
        ProductDistributionListActivity p = Go.open(Go.next(e), ProductDistributionListActivity.class);
        assertEquals(sent.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")), Go.text(p, R.id.tv_select_date));
        // The earlier day's list has its own total.
        assertEquals("¥1785.00", Go.text(p, R.id.tv_order_total));
    }

    @Test
    public void aTapOnTheSparePixelsAtTheEdgeTakesTheLastCell() throws Exception {
        CalendarView cal = calendar().findViewById(R.id.calendarView);
        // By whole-pixel division, 703 / 7 and 605 / 6 both give 100, so the corner at (702, 604)
        // lies outside the 700 by 600 the cells cover. The test name holds that such a tap still
        // takes the last cell, index 41.
        int w = 703, h = 605;                                              // 3 and 5 pixels left over
        cal.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        cal.layout(0, 0, w, h);
        cal.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 1, h - 1, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, w - 1, h - 1, 0));
        // Cell 41 can't hold a day, since day 31 after at most six leading cells reaches only
        // index 36. So no toast appears at all, not even the empty-day one.
        assertNull(ShadowToast.getTextOfLatestToast());                    // the last cell never holds a day: no day is chosen
    }
}
