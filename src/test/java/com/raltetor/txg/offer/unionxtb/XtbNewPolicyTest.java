/*
 * Drives the new screen-insurance policy flow end to end under Robolectric, with the stub server
 * started before each test. The helpers chain together: form opens a service's order form, then
 * photo and video attach a file from the album and from the recorder and return each result to the
 * screen that asked. The first test fills every field, is refused a wrong SMS code, then succeeds
 * with the right one read from the stub server's sms_codes table, and finally checks the stored
 * policy row and the coin balance. The second test walks the form's checks in order and confirms
 * that no code is ever requested.
 */
package com.raltetor.txg.offer.unionxtb;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.imageselector.album.AlbumActivity;
import com.raltetor.txg.offer.media.PlayVideoActiviy;
import com.raltetor.txg.offer.media.RecorderActivity;
import com.raltetor.txg.offer.mytools.xtb.EditXtbOrderActivity;
import com.raltetor.txg.offer.mytools.xtb.RecordVideoActivity;
import com.raltetor.txg.offer.mytools.xtb.XtbPersonCenter;
import com.raltetor.txg.offer.mytools.xtb.XtbServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

/** A new screen-insurance policy: service, product, price tier, photo, video, the customer's code. */
@RunWith(RobolectricTestRunner.class)
public class XtbNewPolicyTest {
    @Before
    public void serve() throws Exception {
        // Screens.serve runs first in each test. The camera, audio and storage permissions granted
        // after it let the album and recorder screens that photo and video use open without a
        // permission prompt.
        Screens.serve();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The tools menu's "碎屏险服务", and the order form of the service that shows the text. */
    private static EditXtbOrderActivity form(String service) throws Exception {
        // The form is reached in three steps: the services list from the tools entry, the row
        // showing the service text, then the order form started from that tap. The test fails if
        // no row shows the text.
        XtbServiceActivity services = Go.open(Go.tool("碎屏险服务"), XtbServiceActivity.class);
        assertTrue(Go.tap(services.getWindow().getDecorView(), service));
        return Go.open(Go.next(services), EditXtbOrderActivity.class);
    }

    /** The photo: the view opens the album, where the device's new photo is picked. */
    private static void photo(Activity asker, int view) throws Exception {
        // The device's new picture is named policy.jpg. The saved-policy check later looks only at
        // the upload prefix of Picture, not at this name.
        Go.photo("policy.jpg");
        asker.findViewById(view).performClick();
        Intent pick = Go.next(asker);
        AlbumActivity album = Go.open(pick, AlbumActivity.class);
        ((AdapterView<?>) album.findViewById(R.id.gv_album)).performItemClick(null, 1, 1);
        // The album is opened from the pick intent before its result is handed back to the asking
        // screen. Without that, there would be no pick to answer.
        Go.back(asker, pick, album);
    }

    /** The video: the view opens the recorder, where a video of the device is chosen, previewed and used. */
    private static void video(Activity asker, int view) throws Exception {
        File video = Go.file("policy.mp4");
        // Under Robolectric the shadow retriever returns only what was registered for a path. This
        // file is therefore given a width of 320, a height of 240 and a duration of 2000
        // milliseconds.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), METADATA_KEY_DURATION, "2000");
        // The frame time is in microseconds, so 1000000 is the one-second point inside the 2000 ms
        // clip. The bitmap matches the registered 320 by 240 size.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        asker.findViewById(view).performClick();
        RecorderActivity rec = Go.open(Go.next(asker), RecorderActivity.class);
        rec.findViewById(R.id.btn_pick).performClick();
        // The activity started by the pick button is not opened. It is answered straight away with
        // RESULT_OK and the video's file URI.
        shadowOf(rec).receiveResult(shadowOf(rec).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // The preview screen started next is confirmed through tv_use. settle then runs whatever
        // the click left queued, so the asking screen is up to date before the caller checks it.
        Go.open(Go.next(rec), PlayVideoActiviy.class).findViewById(R.id.tv_use).performClick();
        Screens.settle();
    }

    private static String code(String mobile) {
        // Looks up the code stored for this mobile number. It is read only after the form has
        // asked for a code, so the row exists by then.
        return StubServer.find("sms_codes", "Mobile", mobile).get("Code").getAsString();
    }

    @Test
    public void policyWithPhotoVideoAndTheCustomersCode() throws Exception {
        EditXtbOrderActivity e = form("碎屏保一年版");
        View form = e.getWindow().getDecorView();
        // The one-year service opens with its title and a balance of 1350 coins, the starting
        // point for the 1260 checked at the end.
        assertEquals("示例保—碎屏保一年版", Go.text(e, R.id.topbase_center_text));
        assertEquals("1350", Go.text(e, R.id.tv_have_money));

        // the product from the product library: its brand's series
        e.findViewById(R.id.ll_choose_product).performClick();
        // The product dialog offers two routes. tv_select picks from the product library, and
        // choosing a series in the popup sets the brand and series as the product name. The other
        // test covers tv_input, where the name is typed by hand.
        Go.dialog().findViewById(R.id.tv_select).performClick();
        assertTrue(Go.tap(Go.popup().findViewById(R.id.lv_series), "Apple iPhone 15"));
        assertEquals("苹果/Apple iPhone 15", Go.text(e, R.id.tv_product_name));
        // the price tier of the phone's value
        e.findViewById(R.id.ll_choose_price).performClick();
        Dialog prices = Go.dialog();
        String tiers = Go.rows(prices.getWindow().getDecorView());
        // Each tier row joins the price range and its cost with a newline. The lowest tier costs
        // 60 coins and the highest 150.
        assertTrue(tiers, tiers.contains("0—1999元\n60币") && tiers.contains("5000元以上\n150币"));
        assertTrue(Go.tap(prices.getWindow().getDecorView(), "2000—4999元"));
        // The middle tier, 2000—4999元, costs 90 coins. That is the amount later taken from the
        // 1350 balance.
        assertEquals("90", Go.text(e, R.id.tv_pay_money));
        Go.type(form, R.id.edt_name, "钱多多");
        Go.type(form, R.id.edt_mobile, "13733330001");
        // This ID number ends in X and is accepted. The same number ending in 1 is refused in the
        // other test.
        Go.type(form, R.id.edt_id_number, "11010519491231002X");
        Go.type(form, R.id.edt_emei, "356789012345680");

        photo(e, R.id.lay_zhaopian);
        video(e, R.id.lay_shinpin);
        // img_shinpin becomes visible once the video has been handed back to the form.
        assertEquals(View.VISIBLE, e.findViewById(R.id.img_shinpin).getVisibility());

        // the code sent to the customer: a wrong one is refused
        e.findViewById(R.id.tv_next).performClick();
        Screens.settle();
        // The code dialog is taken only after settle, so the request that sends the code has
        // finished first.
        Dialog code = Go.dialog();
        // the form's loading dialog goes once the code is sent
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog belongs to the form when its context wraps the form activity. None of those
            // may still be a showing loading dialog.
            boolean ofForm = ((ContextWrapper) d.getContext()).getBaseContext() == e;
            assertFalse(ofForm && d.isShowing() && d.findViewById(R.id.tv_loading_dialog_text) != null);
        }
        // Types a code that is sure to be wrong: 000001 when the real code is 000000, and 000000
        // otherwise.
        Go.type(code.getWindow().getDecorView(), R.id.edt_remark, code("13733330001").equals("000000") ? "000001" : "000000");
        code.findViewById(R.id.btn_deduct).performClick();
        Screens.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        Go.type(code.getWindow().getDecorView(), R.id.edt_remark, code("13733330001"));
        code.findViewById(R.id.btn_deduct).performClick();
        Screens.settle();
        // The right code submits the policy. The toast says it awaits review, the form finishes,
        // and the next activity it started is a WebViewActivity.
        assertEquals("保单已提交，请等待审核结果", ShadowToast.getTextOfLatestToast());
        assertTrue(e.isFinishing());
        assertEquals(WebViewActivity.class.getName(), Go.next(e).getComponent().getClassName());

        // The newest row of xtb_policies, taken from the end of the table, is the policy just
        // submitted.
        JsonElement last = StubServer.table("xtb_policies").get(StubServer.table("xtb_policies").size() - 1);
        JsonObject p = last.getAsJsonObject();
        assertEquals("钱多多", p.get("CustomerName").getAsString());
        // pd-0001 and xp-0002 are the ids the stub data gives to Apple iPhone 15 and to the
        // 2000—4999元 tier. A new policy is stored with State 0.
        assertEquals("pd-0001", p.get("ProductId").getAsString());
        assertEquals("xp-0002", p.get("PriceId").getAsString());
        assertEquals("356789012345680", p.get("Ime").getAsString());
        assertEquals(0, p.get("State").getAsInt());
        // The picture is stored as an upload URL under upload/xtb/13800000000. The video keeps its
        // file name after an underscore.
        assertTrue(p.get("Picture").getAsString(), p.get("Picture").getAsString().startsWith("http://image.tradeshop.example/upload/xtb/13800000000"));
        assertTrue(p.get("Video").getAsString(), p.get("Video").getAsString().endsWith("_policy.mp4"));
        // The balance falls from 1350 to 1260, exactly the 90 coins of the chosen tier.
        assertEquals("1260", Go.text(Go.open(Go.tool("碎屏险中心"), XtbPersonCenter.class), R.id.tv_balance));
    }

    @Test
    public void formChecksEachFieldBeforeTheCode() throws Exception {
        // Each tap on tv_next stops at the first failing check. Fields are therefore filled one at
        // a time to reach each next message: name, mobile, ID number, then picture.
        EditXtbOrderActivity e = form("碎屏保两年版");
        View form = e.getWindow().getDecorView();
        e.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入客户姓名", ShadowToast.getTextOfLatestToast());
        Go.type(form, R.id.edt_name, "钱多多");
        // Ten digits are refused as a mobile number; the eleven-digit number typed below passes.
        Go.type(form, R.id.edt_mobile, "1373333000");
        e.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        Go.type(form, R.id.edt_mobile, "13733330001");
        // Differs from the accepted number only in its last character, which is enough for the ID
        // check to refuse it.
        Go.type(form, R.id.edt_id_number, "110105194912310021");
        e.findViewById(R.id.tv_next).performClick();
        assertEquals("您输入的身份证信息不合法", ShadowToast.getTextOfLatestToast());
        Go.type(form, R.id.edt_id_number, "11010519491231002X");
        Go.type(form, R.id.edt_emei, "356789012345680");
        e.findViewById(R.id.tv_next).performClick();
        assertEquals("请上传保单图片", ShadowToast.getTextOfLatestToast());

        // or both files through "保单资料": the record screen uploads them together and hands them back
        e.findViewById(R.id.ll_choose_video).performClick();
        Intent files = Go.next(e);
        RecordVideoActivity rec = Go.open(files, RecordVideoActivity.class);
        rec.findViewById(R.id.rl_save).performClick();
        assertEquals("请上传保单图片", ShadowToast.getTextOfLatestToast());
        photo(rec, R.id.tv_zhaopian);
        rec.findViewById(R.id.rl_save).performClick();
        assertEquals("请上传保单视频", ShadowToast.getTextOfLatestToast());
        video(rec, R.id.tv_shinpin);
        rec.findViewById(R.id.rl_save).performClick();
        Screens.settle();
        assertTrue(rec.isFinishing());
        // Hands the record screen's result back to the form. With both files in place, the next
        // check to fail is the price.
        Go.back(e, files, rec);
        e.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择商品价格", ShadowToast.getTextOfLatestToast());

        // a product name typed by hand may not be empty
        e.findViewById(R.id.ll_choose_product).performClick();
        // tv_input opens a dialog for typing the name. Confirming it while empty is refused.
        Go.dialog().findViewById(R.id.tv_input).performClick();
        Go.click(Go.dialog().getWindow().getDecorView(), "确定");
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        // No request to smsvcode appears in the stub log, so none of the refused attempts sent a
        // code.
        assertFalse(StubServer.LOG.stream().anyMatch(r -> r.contains("smsvcode")));
    }
}
