/*
 * Tests the store home and the screens around it against the stub server: the tools menu's
 * entries, the store app's application and its review states, the store settings, and the
 * pretty-number list. Screens are reached either through the main screen's tools tab with
 * Store.tool and Store.menu, or opened directly by intent. home is also the entry point that the
 * other store tests share. The u-0001 store record is changed with addProperty before the menu is
 * opened, which steers the screen it leads to, and is read again afterwards to check what the app
 * sent.
 */
package com.raltetor.txg.offer.mystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.mytools.mystore.CheckTerminalStore;
import com.raltetor.txg.offer.mytools.mystore.HomeStoreActivity;
import com.raltetor.txg.offer.mytools.mystore.OnlinePaySeting;
import com.raltetor.txg.offer.mytools.mystore.PrettyNumberActivity;
import com.raltetor.txg.offer.mytools.mystore.StoreSetingActivity;
import com.raltetor.txg.offer.mytools.mystore.myapp.ApplyMyAppActivity;
import com.raltetor.txg.offer.mytools.mystore.myapp.MyAppCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** The store home, its app (application and QR code), settings, online pay and pretty numbers. */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
    }

    private static JsonObject terminalStore() {
        // The stub server's store record for the user u-0001; tests set OpenState, ExamineDes and
        // CanOpen on it and read the saved fields back.
        return StubServer.find("terminal_stores", "UserId", "u-0001");
    }

    /** The store home as the store's web index opens it (HtmlcallJava, no extras). */
    static HomeStoreActivity home() throws Exception {
        // HotProductsTest and ProductReleaseTest start from here too; Store.open records each new
        // activity's controller, so Store.resume works on the home and on screens opened from it.
        Screens.logIn();
        return Store.open(new Intent(RuntimeEnvironment.getApplication(), HomeStoreActivity.class), HomeStoreActivity.class);
    }

    @Test
    public void toolsMenuOpensTheStoreIndexItsHomeAndTheAppsCode() throws Exception {
        // The tools entry starts a web screen with the index url as its url extra; the page is
        // then fetched from the WebView's last loaded url, and a regex finds its first
        // HtmlcallJava call, with two quoted strings and a boolean as its three groups.
        Intent web = Store.tool("我的门店");
        assertEquals("http://m.shop.example/MyStore/Index", web.getStringExtra("url"));
        WebViewActivity page = Store.open(web, WebViewActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.web_url_content)).getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("伟业通讯"));
        Matcher link = Pattern.compile("HtmlcallJava\\('([^']*)','([^']*)',(true|false)\\)").matcher(html);
        assertTrue(link.find());
        // The page's JS bridge method is called directly with the matched groups, as the page
        // would call it, and the store home it starts lists the pretty-number entry.
        page.new CallFromJS().HtmlcallJava(link.group(1), link.group(2), Boolean.parseBoolean(link.group(3)));
        HomeStoreActivity home = Store.open(Store.next(page), HomeStoreActivity.class);
        assertTrue(Screens.texts(Store.root(home)).contains("靓号管理"));

        // the app's QR code holds the store app's address
        MyAppCodeActivity code = Store.via(home, R.id.ll_code, MyAppCodeActivity.class);
        ImageView img = code.findViewById(R.id.img_code);
        // idleUntil waits until the code image holds a BitmapDrawable; its pixels are then read
        // into an array and decoded with ZXing's QR reader through a hybrid binarizer, and the
        // text must equal the store's AppUrl.
        assertTrue(Screens.idleUntil(() -> img.getDrawable() instanceof BitmapDrawable));
        Bitmap qr = ((BitmapDrawable) img.getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals(terminalStore().get("AppUrl").getAsString(), decoded);

        // the tools menu's online pay setting
        OnlinePaySeting pay = Store.open(Store.tool("在线支付"), OnlinePaySeting.class);
        assertEquals("线上支付设置", Store.text(pay, R.id.topbase_center_text));
    }

    @Test
    public void aStoreNotOpenAppliesWithNameAndLogoAndIsThenUnderReview() throws Exception {
        Store.grantPhotos();
        // With OpenState 0 the menu opens the check screen with the not-open notice, and btn_open
        // leads to the application form.
        terminalStore().addProperty("OpenState", "0");
        CheckTerminalStore check = Store.open(Store.tool("我的门店"), CheckTerminalStore.class);
        assertEquals("您尚未开通", Store.text(check, R.id.tv_remark));
        ApplyMyAppActivity apply = Store.via(check, R.id.btn_open, ApplyMyAppActivity.class);

        Store.type(Store.root(apply), R.id.edt_name, "伟业手机店");
        // The logo is picked through lay_zhaopian like any photo; saving sends the name and the
        // uploaded logo, moves OpenState to 1 and starts the check screen again, which now shows
        // the under-review text and hides btn_open.
        Store.photo(apply, apply.findViewById(R.id.lay_zhaopian), "logo.jpg");
        apply.findViewById(R.id.rl_save).performClick();
        Screens.settle();
        assertEquals("提交成功，请等待审核结果", Store.toast());
        assertEquals("1", terminalStore().get("OpenState").getAsString());
        assertEquals("伟业手机店", terminalStore().get("AppName").getAsString());
        assertTrue(terminalStore().get("AppLogo").getAsString().startsWith("http://image.tradeshop.example/upload/StoreAppLogo/13800000000"));
        CheckTerminalStore review = Store.open(Store.next(apply), CheckTerminalStore.class);
        assertEquals("您的申请正在审核中", Store.text(review, R.id.tv_remark));
        assertEquals(View.GONE, review.findViewById(R.id.btn_open).getVisibility());
        // the tools menu now finds the application under review
        assertEquals("1", Store.tool("我的门店").getStringExtra("OpenState"));
    }

    @Test
    public void applicationNeedsNameAndLogoAndARightToOpen() throws Exception {
        // OpenState 3 is the refused state: the check screen shows ExamineDes as its tip and
        // relabels the button for a new application.
        terminalStore().addProperty("OpenState", "3");
        terminalStore().addProperty("ExamineDes", "门店照片不清晰");
        CheckTerminalStore refused = Store.open(Store.tool("我的门店"), CheckTerminalStore.class);
        assertEquals("您的申请已被拒绝", Store.text(refused, R.id.tv_remark));
        assertEquals("门店照片不清晰", Store.text(refused, R.id.tv_tips));
        assertEquals("重新申请", Store.text(refused, R.id.btn_open));
        ApplyMyAppActivity apply = Store.via(refused, R.id.btn_open, ApplyMyAppActivity.class);
        // Saving with no name, then with a name but no logo, only toasts, and the request log
        // confirms that no apply post went out.
        apply.findViewById(R.id.rl_save).performClick();
        assertEquals("请输入APP名称或门店名称", Store.toast());
        Store.type(Store.root(apply), R.id.edt_name, "伟业手机店");
        apply.findViewById(R.id.rl_save).performClick();
        Screens.settle();
        assertEquals("请上传APP图标或门店照片", Store.toast());
        assertEquals(0, Store.requests("POST /api/v1/terminal_store/apply"));

        // without the right to open a store the menu entry opens nothing
        terminalStore().addProperty("CanOpen", false);
        // With CanOpen false the entry toasts instead of starting a screen; Store.menu is used
        // here because Store.tool calls Store.next, which fails when nothing was started.
        assertEquals(null, shadowOf(Store.menu("我的门店")).peekNextStartedActivity());
        assertEquals("您未获取开通门店功能权益，详情请咨询业务人员或官方客服", Store.toast());
    }

    @Test
    public void settingsShowTheStoredLocationAndSaveAChangedOne() throws Exception {
        // The settings form shows the stored contact, detail address and region.
        StoreSetingActivity set = Store.via(home(), R.id.ll_store_setting, StoreSetingActivity.class);
        View form = Store.root(set);
        String shown = Screens.texts(form);
        assertTrue(shown, shown.contains("张伟") && shown.contains("华强北路1002号赛格广场12楼") && shown.contains("广东省-深圳市-福田区"));

        // the code's checks: a detailed address of at least 6 characters, a right mobile
        Store.type(form, R.id.edt_detial_address, "科技园");
        // Three characters is under the six-character minimum; with a longer address, the
        // seven-digit mobile fails next, and no location post is made.
        set.findViewById(R.id.rl_save).performClick();
        assertEquals("详细地址不能少于6个字", Store.toast());
        Store.type(form, R.id.edt_detial_address, "科技园南区8栋101室");
        Store.type(form, R.id.edt_telephone_num, "1391234");
        set.findViewById(R.id.rl_save).performClick();
        assertEquals("请正确输入手机号", Store.toast());
        assertEquals(0, Store.requests("POST /api/v1/terminal_store/location"));

        Store.type(form, R.id.edt_telephone_num, "13912345678");
        Store.type(form, R.id.edt_receiver_name, "李四");
        // Area.pick is given a district and a town for the picker behind rl_choose_address; saving
        // then stores Region as 440305 along with TownName, and the form finishes.
        Area.pick(set.findViewById(R.id.rl_choose_address), "南山区", "粤海街道");
        set.findViewById(R.id.rl_save).performClick();
        Screens.settle();
        assertEquals("设置成功", Store.toast());
        assertTrue(set.isFinishing());
        JsonObject s = terminalStore();
        assertEquals("李四", s.get("Contacter").getAsString());
        assertEquals("13912345678", s.get("Mobile").getAsString());
        assertEquals(440305, s.get("Region").getAsInt());
        assertEquals("粤海街道", s.get("TownName").getAsString());
        // A fresh settings screen reads the location again and shows province, city, district and
        // town joined with hyphens.
        StoreSetingActivity again = Store.open(new Intent(RuntimeEnvironment.getApplication(), StoreSetingActivity.class), StoreSetingActivity.class);
        assertTrue(Screens.texts(Store.root(again)).contains("广东省-深圳市-南山区-粤海街道"));
    }

    @Test
    public void prettyNumbersAreAddedChangedSearchedAndDeleted() throws Exception {
        PrettyNumberActivity pretty = Store.via(home(), R.id.ll_pretty_number, PrettyNumberActivity.class);
        View screen = Store.root(pretty);
        // The list starts with a stored number and its amount shown with two decimals.
        assertTrue(Store.rows(screen).contains("13888888888\n888.00"));

        // add: every field is required
        pretty.findViewById(R.id.ll_add_pretty).performClick();
        Dialog add = Store.dialog();
        Store.type(Store.root(add), R.id.edt_name, "13700007777");
        Store.type(Store.root(add), R.id.edt_money, "777.5");
        // Saving with the remark empty toasts and posts nothing; once the remark is filled, the
        // list shows 777.50 and the server record has Type 1.
        Store.click(Store.root(add), "保存");
        assertEquals("请输入备注信息", Store.toast());
        assertEquals(0, Store.requests("POST /api/v1/terminal_store_services/add"));
        Store.type(Store.root(add), R.id.edt_input, "尾号7777");
        Store.click(Store.root(add), "保存");
        assertTrue(Store.rows(screen).contains("13700007777\n777.50"));
        JsonObject added = StubServer.find("terminal_store_services", "Name", "13700007777");
        assertEquals(1, added.get("Type").getAsInt());

        // change the amount of the tapped number, then find it by its last digits
        assertTrue(Store.tap(screen, "13700007777"));
        Dialog edit = Store.dialog();
        assertEquals("777.50", ((android.widget.EditText) edit.findViewById(R.id.edt_money)).getText().toString());
        Store.type(Store.root(edit), R.id.edt_money, "800");
        Store.click(Store.root(edit), "保存");
        assertEquals(800, added.get("Amount").getAsInt());
        Store.type(screen, R.id.input_edittext, "7777");
        Screens.settle();
        String found = Store.rows(screen);
        assertTrue(found, found.contains("13700007777\n800.00") && !found.contains("13888888888"));

        // Delete removes the record from the server outright, so find returns null, and the row
        // leaves the list.
        assertTrue(Store.tap(screen, "13700007777"));
        Store.click(Store.root(Store.dialog()), "删除");
        assertEquals(null, StubServer.find("terminal_store_services", "Name", "13700007777"));
        assertFalse(Store.rows(screen).contains("13700007777"));
    }
}
