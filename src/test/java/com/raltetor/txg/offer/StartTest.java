/*
 * Robolectric tests that drive the app's start against StubServer: the first-run consent dialog,
 * the ad countdown, the main screen's user, cart badge and update download, each tab, and the web
 * screens with their JavaScript bridge. Each test reseeds the server, builds activities and pumps
 * the main looper until replies settle. Results are read from the server's request log, started
 * intents, toasts and the text gathered from visible views. Reading a started intent consumes it,
 * so each call to next sees the following one.
 */
package com.raltetor.txg.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.raltetor.txg.offer.classify.ProductListActivity;
import com.raltetor.txg.offer.home.GoodsListActivity;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.membercenter.WelcomeActivity;
import com.raltetor.txg.offer.mytools.xtb.XtbServiceActivity;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The start: splash, the five tabs and the web pages, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs before every test. Reseeding the store here undoes rows a previous test added, such as
     * the extra client version or menu entry.
     */
    @Before
    public void serve() throws Exception {
        Screens.serve();
    }

    /**
     * Matches by prefix on the "METHOD path" entries in the server log, so a request carrying a
     * query string or body still counts.
     */
    private static boolean requested(String request) {
        return StubServer.LOG.stream().anyMatch(r -> r.startsWith(request));
    }

    /**
     * Waits up to the fifteen-second limit of idleUntil, then pops the intent. It returns null if
     * nothing was started, and a second call returns the start after this one.
     */
    private static Intent next(Activity a) throws InterruptedException {
        Screens.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * setup runs create, start and resume. settle then pumps the looper until the server log has
     * stopped growing for 700 ms, so the screen shows its replies.
     */
    private static MainActivity main() throws InterruptedException {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        return m;
    }

    private static MainActivity tab(int id) throws InterruptedException {
        MainActivity m = main();
        m.findViewById(id).performClick();
        Screens.settle();
        return m;
    }

    /**
     * Binds each position with no recycled view and clicks the first one whose text contains the
     * given text, passing the position as the item id as well. It fails the test if no row
     * matches.
     */
    private static void clickItem(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Screens.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    @Test
    public void firstStartAsksForConsentThenOpensMain() throws Exception {
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // the first link of the tips opens the user agreement
        Spanned tips = (Spanned) ((TextView) privacy.findViewById(R.id.tv_privacy_tips)).getText();
        ClickableSpan[] links = tips.getSpans(0, tips.length(), ClickableSpan.class);
        // The tips hold exactly two links; the first opens the policy screen with contentType 0,
        // the user agreement.
        assertEquals(2, links.length);
        links[0].onClick(privacy.findViewById(R.id.tv_privacy_tips));
        Intent policy = next(w);
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(0, policy.getIntExtra("contentType", -1));
        assertTrue(Screens.texts(Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get().getWindow().getDecorView()).contains("用户协议"));

        privacy.findViewById(R.id.btn_enter).performClick();
        assertEquals(MainActivity.class.getName(), next(w).getComponent().getClassName());
        // Accepting consent clears the first-use flag, so the next start takes the ad path tested
        // below.
        assertFalse(SharedPreferenceUtils.getInstance(w).getFirstUse());
    }

    @Test
    public void laterStartShowsTheAdAndCountsDownToMain() throws Exception {
        SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setFirstUse(false);
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Screens.settle();
        assertTrue(requested("GET /api/v1/ads/2002"));
        assertEquals(View.VISIBLE, w.findViewById(R.id.img_ads).getVisibility());
        assertEquals(View.VISIBLE, w.findViewById(R.id.tv_welcome).getVisibility());
        // While the countdown runs, nothing may have been started yet; the six seconds of looper
        // time below let it finish.
        assertEquals(null, shadowOf(w).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), next(w).getComponent().getClassName());
    }

    @Test
    public void aRequestThatFailsAtTheStartKeepsTheLogin() throws Exception {
        Screens.logIn();
        SharedPreferenceUtils p = SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
        p.setFirstUse(false);
        // Appending a bare string to a table that holds objects makes the server answer this
        // request with HTTP 500. The test then checks that the stored token and the first-use flag
        // survive it.
        StubServer.table("client_phones").add(new JsonPrimitive("x"));     // the server fails on it: HTTP 500
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Screens.settle();
        assertTrue(requested("GET /api/v1/topsystem/client_phones"));
        assertEquals("test-token-u0001", p.getUserToken());
        assertFalse(p.getFirstUse());
    }

    @Test
    public void laterStartWithAMobileButNoStoredUserDataOpensMainOnce() throws Exception {
        SharedPreferenceUtils p = SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
        p.setFirstUse(false);
        p.setSettingUserMobile("13800000000");
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Screens.settle();
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), next(w).getComponent().getClassName());
        // After the one MainActivity start has been consumed, the queue is empty, so the screen
        // did not open main twice.
        assertEquals(null, shadowOf(w).peekNextStartedActivity());
    }

    @Test
    public void mainLoadsTheUserAndTheCartBadgeAndOffersANewerVersion() throws Exception {
        Screens.logIn();
        MainActivity m = main();
        assertTrue(requested("POST /api/v2/accesstoken/login"));
        // The expected badge is the number of cart rows seeded for the user, shown as plain text;
        // 3 rows would give "3".
        int inCart = StubServer.where("carts", "UserId", "u-0001").size();
        assertTrue(inCart > 0);
        assertEquals("" + inCart, ((TextView) m.findViewById(R.id.tv_red_cart_num)).getText().toString());
        // no newer version: the notices follow
        assertTrue(requested("GET /api/v1/ads/2003"));

        // A copy of the version-86 row with VersionCode 87 makes the server report a newer version
        // with its own description and download URL.
        JsonObject newer = StubServer.find("client_versions", "VersionCode", 86).deepCopy();
        newer.addProperty("VersionCode", 87);
        newer.addProperty("Description", "新版本说明");
        newer.addProperty("DownloadUrl", "https://image.tradeshop.example/app/txg-4.5.7.apk");
        StubServer.table("client_versions").add(newer);
        // Storage permissions are granted beforehand so that the update button goes straight to
        // the download; the finished download is seen as the "下载完成" toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新版本说明", ((TextView) update.findViewById(R.id.tv_msg)).getText().toString());
        update.findViewById(R.id.btn_update).performClick();
        Screens.idleUntil(() -> "下载完成".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(requested("GET /app/txg-4.5.7.apk"));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeTabShowsTheStandInsDataAndItsMenuOpensScreensByName() throws Exception {
        Screens.logIn();
        MainActivity m = tab(R.id.rl_home);
        String shown = Screens.texts(m.getWindow().getDecorView());
        for (String s : new String[]{"手机", "积分商城", "帮助中心", "深圳华强北伟业通讯"}) assertTrue(s, shown.contains(s));
        JsonObject topLine = StubServer.where("ads", "Position", 2001).get(0);
        assertTrue(shown.contains(topLine.get("Name").getAsString()));

        AdapterView<?> menu = m.findViewById(R.id.home_gridview);
        // a cell the grid recycles shows the entry it is bound to next
        assertEquals(Screens.texts(menu.getAdapter().getView(1, null, menu)), Screens.texts(menu.getAdapter().getView(1, menu.getAdapter().getView(0, null, menu), menu)));
        clickItem(menu, "手机");
        Intent goods = next(m);
        assertEquals(GoodsListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("db57c0f8-f820-4973-83e5-429e0882bd13", goods.getStringExtra("nameFlag"));
        clickItem(menu, "帮助中心");
        Intent web = next(m);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.mall.example/app/goto?url=/help/index", web.getStringExtra("url"));
    }

    @Test
    public void categoriesTabShowsCategoriesBrandsAndOpensTheProductList() throws Exception {
        Screens.logIn();
        MainActivity m = tab(R.id.rl_wantbuy);
        String shown = Screens.texts(m.getWindow().getDecorView());
        assertTrue(shown.contains("平板电脑"));
        assertTrue(shown.contains("5G手机"));
        clickItem(m.findViewById(R.id.grid_categorys), "5G手机");
        Intent list = next(m);
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("5G手机", list.getStringExtra("TopTitle"));
    }

    @Test
    public void cartAndMemberCentreShowTheUserOrAskForALogin() throws Exception {
        MainActivity m = tab(R.id.rl_brand);
        assertTrue(Screens.texts(m.getWindow().getDecorView()).contains("登录/注册"));
        m.findViewById(R.id.rl_my_address).performClick();
        assertEquals(LoginActivity.class.getName(), next(m).getComponent().getClassName());

        Screens.logIn();
        m = tab(R.id.rl_brand);
        String centre = Screens.texts(m.getWindow().getDecorView());
        assertTrue(centre, centre.contains(StubServer.find("witness_accounts", "UserId", "u-0001").get("TotalBalance").getAsString()));
        assertTrue(centre.contains("138****0000"));
        m = tab(R.id.rl_offer);
        String cart = Screens.texts(m.getWindow().getDecorView());
        assertTrue(cart, cart.contains("Apple iPhone 15 128G 黑色 国行"));
    }

    @Test
    public void toolsTabOpensItsEntriesByClassNameOnceLoggedIn() throws Exception {
        MainActivity m = tab(R.id.center);
        String shown = Screens.texts(m.getWindow().getDecorView());
        assertTrue(shown.contains("碎屏险服务"));
        AdapterView<?> group = findGridHolding(m.findViewById(R.id.fragment_content), "碎屏险服务");
        clickItem(group, "碎屏险服务");
        // Logged out, the entry opens the login screen instead of its own screen; after logging
        // in, the same entry starts XtbServiceActivity.
        assertEquals(LoginActivity.class.getName(), next(m).getComponent().getClassName());

        Screens.logIn();
        m = tab(R.id.center);
        clickItem(findGridHolding(m.findViewById(R.id.fragment_content), "碎屏险服务"), "碎屏险服务");
        assertEquals(XtbServiceActivity.class.getName(), next(m).getComponent().getClassName());
    }

    @Test
    public void aToolsEntryNamingAScreenThisBuildLacksSaysSo() throws Exception {
        Screens.logIn();
        // Adds a copy of the first child of menu m-1300, renamed and pointing at a class name that
        // does not exist, so the tools tab shows it as a new entry.
        JsonObject entry = StubServer.find("menus", "Id", "m-1300").getAsJsonArray("Childs").get(0).getAsJsonObject().deepCopy();
        entry.addProperty("Name", "新功能");
        entry.addProperty("Url", "com.raltetor.txg.offer.NoSuchActivity");
        StubServer.find("menus", "Id", "m-1300").getAsJsonArray("Childs").add(entry);
        MainActivity m = tab(R.id.center);
        while (shadowOf(m).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        clickItem(findGridHolding(m.findViewById(R.id.fragment_content), "新功能"), "新功能");
        // The entry shows the toast and starts nothing, because the starts queued while the tab
        // loaded were drained above.
        assertEquals("该功能暂不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(m).peekNextStartedActivity());
    }

    /**
     * Depth-first search for the first non-ListView AdapterView that has an adapter and whose
     * visible text contains the text. It returns null when none does.
     */
    private static AdapterView<?> findGridHolding(View v, String text) {
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null && !(v instanceof android.widget.ListView)
                && Screens.texts(v).contains(text)) return (AdapterView<?>) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> a = findGridHolding(((android.view.ViewGroup) v).getChildAt(i), text);
                if (a != null) return a;
            }
        }
        return null;
    }

    @Test
    public void webPagesLoadAndTheirBridgeOpensScreensByName() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "http://m.shop.example/help/index");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        android.webkit.WebView view = web.findViewById(R.id.web_url_content);
        assertEquals("http://m.shop.example/help/index", shadowOf(view).getLastLoadedUrl());

        // The bridge is an inner class, so it is built on this activity. HtmlcallJava takes a
        // class name, "key=value" extras and a flag, and "nameFlag=x1" arrives as the extra
        // nameFlag.
        WebViewActivity.CallFromJS bridge = web.new CallFromJS();
        bridge.HtmlcallJava("com.raltetor.txg.offer.home.GoodsListActivity", "nameFlag=x1", false);
        Intent opened = next(web);
        assertEquals(GoodsListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("x1", opened.getStringExtra("nameFlag"));
        bridge.HtmlcallJava("com.raltetor.txg.offer.NoSuchActivity", "", false);
        // A class name that does not resolve shows the configuration-error toast and starts no
        // activity.
        assertEquals("配置错误，请联系系统管理员", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(web).peekNextStartedActivity());

        Intent d = new Intent(RuntimeEnvironment.getApplication(), WebViewLoadDataActivity.class).putExtra("url", "http://m.shop.example/terms");
        WebViewLoadDataActivity terms = Robolectric.buildActivity(WebViewLoadDataActivity.class, d).setup().get();
        // WebViewLoadDataActivity passes the URL inside loaded data rather than loading it, so the
        // check looks for the URL in that data.
        assertTrue(shadowOf((android.webkit.WebView) terms.findViewById(R.id.web_url_content)).getLastLoadData().data.contains("http://m.shop.example/terms"));
    }
}
