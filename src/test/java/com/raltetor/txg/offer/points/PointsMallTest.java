/*
 * Tests the points mall against StubServer: the all and mine tabs' lists, a good's detail and its
 * button states, the exchange with its confirm and done dialogs, the records list, and the web
 * mall's address. list() finds the tab's fragment among the activity's fragments and takes the
 * first ListView inside it. detail() clicks a row there and opens the detail from the intent the
 * mall started. points() recomputes the balance from the integral_details table, so the checks see
 * what the server holds, not what a screen shows.
 */
package com.raltetor.txg.offer.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.integral.AllExchangeFrament;
import com.raltetor.txg.offer.integral.ExchangeRecordActivity;
import com.raltetor.txg.offer.integral.ExchangeSummitActivity;
import com.raltetor.txg.offer.integral.IntegralMallActivity;
import com.raltetor.txg.offer.integral.IntegralMallWebActivity;
import com.raltetor.txg.offer.integral.IntegralProductDetailActivity;
import com.raltetor.txg.offer.integral.MyExchangeFrament;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The points mall, a good's detail, its exchange and the exchange records; the web mall. */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
    }

    /** The list of the mall's tab (0 all, 1 mine). */
    private static ListView list(IntegralMallActivity m, int tab) {
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            // && binds tighter than ||, so this matches AllExchangeFrament for tab 0 or
            // MyExchangeFrament for tab 1. Any other tab number falls through to the error.
            if (f instanceof AllExchangeFrament && tab == 0 || f instanceof MyExchangeFrament && tab == 1) return firstList(f.getView());
        }
        throw new AssertionError("no tab " + tab);
    }

    private static ListView firstList(View v) {
        // The search is depth-first with children in order: the first ListView met is returned,
        // and null if the tree has none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = firstList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static String names(ListView l) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Every row is built fresh from the adapter, so rows off screen are included. Names
            // come in adapter order, each followed by a comma.
            sb.append(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.tv_product_name)).getText()).append(',');
        }
        return sb.toString();
    }

    /** A good's detail, as the mall's list opens it. */
    private static IntegralProductDetailActivity detail(IntegralMallActivity m, int tab, int row) throws Exception {
        shadowOf(list(m, tab)).performItemClick(row);
        return Go.open(Go.next(m), IntegralProductDetailActivity.class);
    }

    private static int points() {
        // A row with HappenStatus 0 adds its HappenNum, and any other status subtracts it. For
        // example, 220 with status 0 and 100 with status 1 give 120.
        return StubServer.where("integral_details", "UserId", "u-0001").stream().mapToInt(x -> (x.get("HappenStatus").getAsInt() == 0 ? 1 : -1) * x.get("HappenNum").getAsInt()).sum();
    }

    @Test
    public void exchangeAGoodFromTheMall() throws Exception {
        // MainActivity asks for these permissions at start, so they are granted before it is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        IntegralMallActivity m = Go.open(menu(main, "积分商城"), IntegralMallActivity.class);
        assertEquals("220", Go.text(m, R.id.tv_my_integral));
        assertEquals("蓝牙耳机,快充数据线,10元话费,手机支架,移动电源,保温杯,", names(list(m, 0)));
        // The mine tab's list is read only after a settle, once its contents are in place.
        m.findViewById(R.id.ll_my_available).performClick();
        Screens.settle();
        // 220 points: not the earphones (one each, had), the power bank (800), the cup (none left)
        assertEquals("快充数据线,10元话费,手机支架,", names(list(m, 1)));

        IntegralProductDetailActivity d = detail(m, 1, 0);
        assertEquals("快充数据线(50个)", Go.text(d, R.id.tv_product_name));
        assertEquals("立即兑换", Go.text(d, R.id.tv_exchange));
        d.findViewById(R.id.tv_exchange).performClick();
        ExchangeSummitActivity s = Go.open(Go.next(d), ExchangeSummitActivity.class);
        assertEquals("张伟", Go.text(s, R.id.tv_user_name));
        s.findViewById(R.id.tv_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog states the cost; confirming it sends the exchange, and the settle
        // waits for the reply.
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("点击确认将扣除您100积分换取快充数据线"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        Screens.settle();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("请注意查收", ((TextView) done.findViewById(R.id.tv_desc)).getText().toString());
        // 220 minus the 100 in the confirm text gives 120, and the good's Num in integral_goods
        // drops by one to 49.
        assertEquals(120, points());
        assertEquals(49, StubServer.find("integral_goods", "Id", "ig-0002").get("Num").getAsInt());
        JsonObject rec = StubServer.where("integral_exchanges", "GoodsId", "ig-0002").get(0);
        assertEquals("a-0001", rec.get("AddressId").getAsString());

        done.findViewById(R.id.btn_look).performClick();
        // The done dialog's look button starts the records screen through the submit activity, so
        // next() is asked of s.
        ExchangeRecordActivity r = Go.open(Go.next(s), ExchangeRecordActivity.class);
        ListView records = firstList(r.findViewById(R.id.pull_to_refresh_listView));
        // Two records, with the new one first: its text begins with the good's name and shows the
        // -100 change.
        assertEquals(2, records.getAdapter().getCount());
        String top = Screens.texts(records.getAdapter().getView(0, null, records));
        assertTrue(top, top.startsWith("快充数据线\n") && top.contains("-100\n"));

        // the web mall of the home menu, with the user's token
        IntegralMallWebActivity w = Go.open(menu(main, "积分乐园"), IntegralMallWebActivity.class);
        WebView web = w.findViewById(R.id.web_url_content);
        assertEquals("https://m.shop.example/UserCenter/Sign/IntegralSC?token=test-token-u0001", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Builds each grid cell from the adapter and taps the first whose texts contain the entry. A
     * missing entry fails the test.
     */
    private static Intent menu(MainActivity main, String entry) throws InterruptedException {
        AdapterView<?> grid = main.findViewById(R.id.home_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (Screens.texts(grid.getAdapter().getView(i, null, grid)).contains(entry)) {
                grid.performItemClick(null, i, i);
                return Go.next(main);
            }
        }
        throw new AssertionError(entry + " not in the menu");
    }

    @Test
    public void goodsThatCannotBeHadAndTheAddressRule() throws Exception {
        IntegralMallActivity m = Go.open(Go.intent(IntegralMallActivity.class), IntegralMallActivity.class);
        // In the all tab's order, row 4 is the power bank and row 5 is the cup. Each detail's
        // button text, its disabled state and the cup's marker show why neither can be had.
        IntegralProductDetailActivity power = detail(m, 0, 4);
        assertEquals("积分不足", Go.text(power, R.id.tv_exchange));
        assertFalse(power.findViewById(R.id.tv_exchange).isEnabled());
        IntegralProductDetailActivity cup = detail(m, 0, 5);
        assertEquals("已兑完", Go.text(cup, R.id.tv_exchange));
        assertFalse(cup.findViewById(R.id.tv_exchange).isEnabled());
        assertEquals(View.VISIBLE, cup.findViewById(R.id.iv_no_exchange).getVisibility());

        // without an address a good to be sent is refused before any request
        StubServer.table("addresses").remove(StubServer.table("addresses").get(0));
        // Removing the head row twice empties the address table the submit screen reads.
        StubServer.table("addresses").remove(StubServer.table("addresses").get(0));
        // Row 1 is the cable, a good that is shipped. detailClick taps its exchange button before
        // next() reads the submit intent.
        ExchangeSummitActivity s = Go.open(Go.next(detailClick(m, 1)), ExchangeSummitActivity.class);
        int n = StubServer.LOG.size();
        s.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // The log size is unchanged right after the tap, because the address check happens before
        // any request.
        assertEquals(n, StubServer.LOG.size());
        // a charge credited to the account needs none; one each
        ExchangeSummitActivity c = Go.open(Go.next(detailClick(m, 2)), ExchangeSummitActivity.class);
        c.findViewById(R.id.tv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Screens.settle();
        assertEquals("已存入您的账户", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(120, points());
        // Reopening row 2 shows it already exchanged and disabled, since each user may exchange it
        // only once.
        IntegralProductDetailActivity again = detail(m, 0, 2);
        assertEquals("已兑换", Go.text(again, R.id.tv_exchange));
        assertFalse(again.findViewById(R.id.tv_exchange).isEnabled());
    }

    private static IntegralProductDetailActivity detailClick(IntegralMallActivity m, int row) throws Exception {
        // detail() opens the good first. The caller then reads the submit intent the exchange
        // button started.
        IntegralProductDetailActivity d = detail(m, 0, row);
        d.findViewById(R.id.tv_exchange).performClick();
        return d;
    }
}
