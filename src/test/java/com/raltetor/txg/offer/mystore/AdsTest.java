/*
 * Covers the store's ads and notices screens against the stub server's store_ads table. Each test
 * serves the stub data and grants photo access, then enters from the store home through
 * `Store.via`. Ads and notices share `AdsEditActivity` as their form. The `content` helper opens
 * the rich text editor from that form, types, saves and hands the result back through
 * `Store.back`. The assertions read toasts, counts of recorded requests, the listed rows and the
 * stored fields: Content, Positon, IsTop, State and BigUrl.
 */
package com.raltetor.txg.offer.mystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.mytools.mystore.adsmanage.AdsEditActivity;
import com.raltetor.txg.offer.mytools.mystore.adsmanage.AdsManageActivity;
import com.raltetor.txg.offer.mytools.mystore.adsmanage.NoticeManageActivity;
import com.raltetor.txg.offer.mytools.mystore.adsmanage.RicheditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The store's scrolling ads and notices: list, add and edit with a picture and text, state, delete. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void serve() throws Exception {
        Screens.serve();
        // Photo access is granted before any screen opens, so `Store.photo` can attach pictures
        // later in the test.
        Store.grantPhotos();
    }

    /**
     * The deletion checks rely on this returning null once no row carries the name.
     */
    private static JsonObject ad(String name) {
        return StubServer.find("store_ads", "Name", name);
    }

    /** The content editor opened from the ad's form, typed into and saved. */
    private static void content(AdsEditActivity edit, String shownBefore, String text) throws Exception {
        // The intent is kept so that `Store.back` can deliver the editor's result to this form,
        // not just close the editor.
        edit.findViewById(R.id.rl_edit_content).performClick();
        Intent toEditor = Store.next(edit);
        RicheditorActivity editor = Store.open(toEditor, RicheditorActivity.class);
        // `shownBefore` checks what the editor receives: "" for a new ad, or the existing
        // content's plain text for a notice being edited.
        assertEquals(shownBefore, Store.text(editor, R.id.edt_content));
        Store.type(Store.root(editor), R.id.edt_content, text);
        editor.findViewById(R.id.tv_save).performClick();
        Store.back(edit, toEditor, editor);
    }

    @Test
    public void anAdIsAddedWithPictureAndTextEditedCancelledAndDeleted() throws Exception {
        AdsManageActivity ads = Store.via(StoreHomeTest.home(), R.id.ll_store_ads, AdsManageActivity.class);
        View list = Store.root(ads);
        assertTrue(Store.rows(list).contains("iPhone 15 到店啦"));

        AdsEditActivity add = Store.via(ads, R.id.ll_release_notice, AdsEditActivity.class);
        // Validation runs in order: name first, then picture, and no add request is sent while
        // either one is missing.
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入广告名称", Store.toast());
        Store.type(Store.root(add), R.id.edt_ads_name, "周末特惠");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请上传广告图片", Store.toast());
        assertEquals(0, Store.requests("POST /api/v1/terminal_store_ads/add"));
        Store.photo(add, add.findViewById(R.id.lay_zhaopian), "ad.jpg");
        content(add, "", "周末全场9折\n欢迎到店");
        // Once content is set, the form shows a placeholder label instead of the text itself.
        assertEquals("点击查看或编辑", Store.text(add, R.id.tv_contenct));
        // The switch is toggled before saving; this saved ad gets IsTop false and Positon 0, while
        // the notice saved later without a toggle gets IsTop true and Positon 2.
        add.findViewById(R.id.img_switch).performClick();
        add.findViewById(R.id.tv_save).performClick();
        Screens.settle();
        assertEquals("发布成功", Store.toast());
        JsonObject a = ad("周末特惠");
        // The typed newline is stored as a `<br>` inside a single `<p>`.
        assertEquals("<p>周末全场9折<br>欢迎到店</p>", a.get("Content").getAsString());
        assertEquals(0, a.get("Positon").getAsInt());
        assertFalse(a.get("IsTop").getAsBoolean());
        // Only the start of the uploaded picture's URL is checked, because the rest varies with
        // the upload.
        assertTrue(a.get("BigUrl").getAsString().startsWith("http://image.tradeshop.example/upload/StoreAds/13800000000"));

        // back on the list: edit the new ad's name, its text stays
        Store.resume(ads);
        assertTrue(Store.tap(list, "周末特惠"));
        Store.dialog().findViewById(R.id.tv_edit).performClick();
        AdsEditActivity edit = Store.open(Store.next(ads), AdsEditActivity.class);
        assertEquals("周末特惠", Store.text(edit, R.id.edt_ads_name));
        Store.type(Store.root(edit), R.id.edt_ads_name, "周末特惠 全场9折");
        edit.findViewById(R.id.tv_save).performClick();
        Screens.settle();
        assertEquals("修改成功", Store.toast());
        // The ad is looked up by its new name; renaming leaves the content saved earlier
        // unchanged.
        assertEquals("<p>周末全场9折<br>欢迎到店</p>", ad("周末特惠 全场9折").get("Content").getAsString());

        // cancelled: it moves to the cancelled tab, where the old one is deleted
        Store.resume(ads);
        assertTrue(Store.tap(list, "周末特惠 全场9折"));
        Store.dialog().findViewById(R.id.tv_cancal).performClick();
        Screens.settle();
        // Cancelling sets State to 1 and removes the ad from the active tab's rows.
        assertEquals(1, ad("周末特惠 全场9折").get("State").getAsInt());
        assertFalse(Store.rows(list).contains("周末特惠"));
        ads.findViewById(R.id.tv_have_cancle).performClick();
        Screens.settle();
        // The cancelled tab lists both the ad just cancelled and an older cancelled ad from the
        // seed data.
        assertTrue(Store.rows(list).contains("周末特惠 全场9折") && Store.rows(list).contains("以旧换新 最高抵800"));
        assertTrue(Store.tap(list, "以旧换新 最高抵800"));
        Store.dialog().findViewById(R.id.tv_delete).performClick();
        // Deleting takes a second, confirming dialog before the request is sent.
        Store.click(Store.root(Store.dialog()), "确定");
        assertEquals("删除成功", Store.toast());
        assertNull(ad("以旧换新 最高抵800"));
        assertFalse(Store.rows(list).contains("以旧换新"));
    }

    @Test
    public void aNoticeIsAddedEditedAndDeletedAfterConfirming() throws Exception {
        NoticeManageActivity notices = Store.via(StoreHomeTest.home(), R.id.ll_store_notice, NoticeManageActivity.class);
        View list = Store.root(notices);
        // The notice list starts with exactly one seeded notice.
        assertEquals("本周热销：华为 Mate 60 Pro\n", Store.rows(list));

        AdsEditActivity add = Store.via(notices, R.id.ll_release_notice, AdsEditActivity.class);
        Store.type(Store.root(add), R.id.edt_ads_name, "新到 iPhone 15 现货");
        Store.photo(add, add.findViewById(R.id.lay_zhaopian), "notice.jpg");
        add.findViewById(R.id.tv_save).performClick();
        Screens.settle();
        // This notice is saved without any content edit and without the switch.
        assertEquals(2, ad("新到 iPhone 15 现货").get("Positon").getAsInt());
        assertTrue(ad("新到 iPhone 15 现货").get("IsTop").getAsBoolean());
        Store.resume(notices);
        // After a reload the new notice is listed first.
        assertTrue(Store.rows(list).startsWith("新到 iPhone 15 现货\n"));

        // the notice's text, edited
        assertTrue(Store.tap(list, "本周热销"));
        // In the notice's dialog, `tv_select` opens the edit form.
        Store.dialog().findViewById(R.id.tv_select).performClick();
        AdsEditActivity edit = Store.open(Store.next(notices), AdsEditActivity.class);
        content(edit, "现货充足。", "现货充足，欢迎选购。");
        edit.findViewById(R.id.tv_save).performClick();
        Screens.settle();
        // The edited notice is checked through its stub id sa-03.
        assertEquals("<p>现货充足，欢迎选购。</p>", StubServer.find("store_ads", "Id", "sa-03").get("Content").getAsString());

        // deleting asks first
        Store.resume(notices);
        assertTrue(Store.tap(list, "本周热销"));
        Store.dialog().findViewById(R.id.tv_input).performClick();
        // Cancelling the confirmation sends no DELETE request.
        Store.click(Store.root(Store.dialog()), "取消");
        assertEquals(0, Store.requests("DELETE /api/v1/terminal_store_ads/"));
        assertTrue(Store.tap(list, "本周热销"));
        Store.dialog().findViewById(R.id.tv_input).performClick();
        Store.click(Store.root(Store.dialog()), "确定");
        assertNull(StubServer.find("store_ads", "Id", "sa-03"));
        // Only the new notice remains; its row also shows the pin-to-top label.
        assertEquals("新到 iPhone 15 现货\n置顶\n", Store.rows(list));
    }
}
