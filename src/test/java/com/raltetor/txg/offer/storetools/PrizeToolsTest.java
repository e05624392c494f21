/*
 * Drives the store's prize tools in Robolectric and checks each result twice: once on screen,
 * through toasts, labels and list rows, and once in the records the stub server keeps. Before each
 * test, `serve` restarts the server data. The tests therefore start from the same activities,
 * act-01 and act-02, even though other tests rename, take down or delete them. Small helpers fill
 * the recurring dialogs: the date wheels, the new-activity form, the action dialog of a list row,
 * and the prize form and type. The helpers keep the order the screens enforce: name, then type,
 * then dates, then pictures.
 */
package com.raltetor.txg.offer.storetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.membercenter.ClipImageActivity;
import com.raltetor.txg.offer.mytools.mystore.storetools.AddPrizeActivity;
import com.raltetor.txg.offer.mytools.mystore.storetools.AddToolsActivity;
import com.raltetor.txg.offer.mytools.mystore.storetools.PrizeListActivity;
import com.raltetor.txg.offer.mytools.mystore.storetools.PrizeRecordActivity;
import com.raltetor.txg.offer.mytools.mystore.storetools.StoreToolsListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** The prize tools: activities with their dates and pictures, their prizes and the wins. */
@RunWith(RobolectricTestRunner.class)
public class PrizeToolsTest {
    /**
     * A fresh folder for each test holds the gallery picture that `photo` writes; JUnit removes it
     * after the test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void serve() throws Exception {
        // The later tests look up the same seeded rows by name and id, so each test relies on this
        // reset rather than on the state left by earlier tests.
        Screens.serve();
        // The prize test's picture flow opens the camera and gallery popup, so these permissions
        // are granted up front and its permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Picks the date on the date dialog that the row opens and confirms it. */
    private static void date(View row, int year, int month, int day) throws InterruptedException {
        // Clicking the row opens a date dialog on top of the time dialog; `dialogView` then
        // returns that newer dialog.
        row.performClick();
        List<NumberPicker> wheels = new ArrayList<>();
        // Pickers are gathered depth-first, and the first three are taken as year, month and day,
        // so this depends on that order in the dialog's layout.
        wheels(Store.dialogView(), wheels);
        wheels.get(0).setValue(year);
        // Months are 1-based here: setting 1 yields "-01-" in the time text that the add test
        // asserts.
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        // Confirming closes only the date dialog, which leaves the time dialog open for the second
        // date.
        Store.click(Store.dialogView(), "确定");
    }

    /**
     * The walk visits children in index order and stops at any view that is neither a picker nor a
     * group, so pickers land in `out` in layout order.
     */
    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    /** A new activity: its name, type (the template's pictures) and dates, typed on the add screen. */
    private static View form(AddToolsActivity add, int endDay) throws InterruptedException {
        // The name comes first because the add screen refuses later steps without it, as the order
        // test shows with an empty submit.
        add.findViewById(R.id.rl_name).performClick();
        Store.type(Store.dialogView(), R.id.edt_text, "元旦大转盘");
        Store.click(Store.dialogView(), "确定");
        // The type picks the template: after choosing it, the saved activity has TempId at-1 and
        // the wheel pictures.
        Store.click(add, R.id.rl_type);
        Store.tap(Store.dialogView(), "幸运大转盘");
        Store.click(Store.dialogView(), R.id.btn_dialog_confirm);
        // The time dialog is returned so callers can either confirm it or read its start and end
        // labels after a refused date.
        add.findViewById(R.id.rl_time).performClick();
        View time = Store.dialogView();
        date(time.findViewById(R.id.rl_start_time), 2027, 1, 3);
        // With `endDay` 8 the range is 3 to 8 January 2027; with 2 the end falls before the start,
        // and the dialog refuses it.
        date(time.findViewById(R.id.rl_end_time), 2027, 1, endDay);
        return time;
    }

    @Test
    public void anActivityIsAddedWithItsTypeDatesAndPictures() throws Exception {
        StoreToolsListActivity list = Store.tile(R.id.ll_store_tools, StoreToolsListActivity.class);
        assertTrue(Store.rows(list).contains("双十二幸运转盘"));
        AddToolsActivity add = Store.via(list, R.id.tv_addtools, AddToolsActivity.class);
        // Confirming the time dialog writes both dates into one label on the add screen.
        Store.click(form(add, 8), R.id.btn_time_confirm);
        assertEquals("2027-01-03至2027-01-08", Store.text(add, R.id.tv_time));
        Store.click(add, R.id.rl_entry_img);
        // One step right before saving selects the entry picture whose saved path ends in
        // wheel_entry2.png.
        Store.click(Store.dialogView(), R.id.img_right);
        Store.click(Store.dialogView(), R.id.tv_save);
        // The background is saved without stepping, so the first picture, wheel_bg1.png, is kept.
        Store.click(add, R.id.rl_background);
        Store.click(Store.dialogView(), R.id.tv_back_save);
        // The person limit is saved as DrawCount, here 2.
        Store.type(add, R.id.edt_person_limit, "2");
        Store.click(add, R.id.tv_summit);

        assertEquals("添加活动成功", Store.toast());
        assertTrue(add.isFinishing());
        // The stored record is checked by name; its dates carry a midnight time part that the
        // screen does not show.
        JsonObject a = StubServer.find("store_activities", "Name", "元旦大转盘");
        assertEquals("at-1", a.get("TempId").getAsString());
        assertTrue(a.get("EntryImg").getAsString().endsWith("wheel_entry2.png"));
        assertTrue(a.get("BackgroundImg").getAsString().endsWith("wheel_bg1.png"));
        assertEquals("2027-01-03T00:00:00", a.get("BeginDate").getAsString());
        assertEquals("2027-01-08T00:00:00", a.get("EndDate").getAsString());
        assertEquals(2, a.get("DrawCount").getAsInt());
        // Resuming makes the list reload. The new row joins the dates with a double hyphen and
        // ends with the status for an activity that has no prizes yet.
        Store.resume(list);
        assertTrue(Store.rows(list).contains("元旦大转盘\n幸运大转盘\n2027-01-03--2027-01-08\n待设置礼品"));
    }

    /** A picture of the device's gallery. */
    private File photo(String name) throws Exception {
        File f = dir.newFile(name);
        // Any real JPEG will do: only the file's URI is handed back as the gallery result.
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** The list's row of the activity tapped: its action dialog. */
    private static View actions(StoreToolsListActivity list, String name) {
        // Tapping the row's text opens the action dialog. Its `tv_cancal` button changes label
        // with the activity's state: it offers prize setup for act-02 and taking down for a live
        // act-01.
        Store.tap(list.getWindow().getDecorView(), name);
        return Store.dialogView();
    }

    private static void prizeForm(AddPrizeActivity p, String name) {
        // The same numbers go into every prize: probability 10 is listed as 10.00% and count 5 is
        // listed as the prize count.
        Store.type(p, R.id.edt_prize_name, name);
        Store.type(p, R.id.edt_probability, "10");
        Store.type(p, R.id.edt_prize_number, "5");
        Store.type(p, R.id.edt_daily_limit, "1");
        Store.type(p, R.id.edt_person_limit, "1");
        Store.type(p, R.id.edt_prize_price, "99");
        Store.type(p, R.id.edt_sort, "1");
    }

    private static void prizeType(AddPrizeActivity p, String type) throws InterruptedException {
        // The type has to be chosen before a picture, because the picture tap is refused without
        // it.
        Store.click(p, R.id.ll_choose_type);
        Store.tap(Store.dialogView(), type);
        Store.click(Store.dialogView(), R.id.btn_dialog_confirm);
    }

    @Test
    public void aPrizeWithAPictureIsAddedAndTheActivityGoesUp() throws Exception {
        StoreToolsListActivity list = Store.tile(R.id.ll_store_tools, StoreToolsListActivity.class);
        // On this activity the middle button opens the prize list instead of taking the activity
        // down.
        View d = actions(list, "新年砸金蛋");
        assertEquals("设置礼品", Store.text(d, R.id.tv_cancal));
        d.findViewById(R.id.tv_cancal).performClick();
        PrizeListActivity prizes = Store.open(Store.next(list), PrizeListActivity.class);
        AddPrizeActivity p = Store.via(prizes, R.id.tv_add_prize, AddPrizeActivity.class);
        prizeForm(p, "蓝牙耳机");
        prizeType(p, "实物");
        Store.click(p, R.id.lay_zhaopian);
        // `lay_zhaopian` opens a popup window rather than a dialog, so its photo button is found
        // through the latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo).performClick();
        Intent pick = shadowOf(p).getNextStartedActivity();
        // The picker's result carries the temporary JPEG's URI; the add screen answers by starting
        // the crop screen.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("earphone.jpg"))));
        Intent crop = Store.next(p);
        ClipImageActivity clip = Store.open(crop, ClipImageActivity.class);
        clip.findViewById(R.id.tv_confirm).performClick();
        // Returning the crop to `p` triggers the upload, which the success toast confirms.
        Store.back(p, crop, clip);
        assertEquals("上传成功", Store.toast());
        Store.click(p, R.id.tv_summit);

        assertEquals("添加成功", Store.toast());
        assertTrue(p.isFinishing());
        JsonObject g = StubServer.find("activity_gifts", "Name", "蓝牙耳机");
        assertEquals("act-02", g.get("ActivityId").getAsString());
        // Choosing the physical-prize type stores GiftType 3.
        assertEquals(3, g.get("GiftType").getAsInt());
        assertTrue(g.get("Img").getAsString().startsWith("http://image.tradeshop.example/upload/StorePrize"));
        assertTrue(g.get("Img").getAsString().endsWith(".jpg"));
        Store.resume(prizes);
        assertTrue(Store.rows(prizes).contains("蓝牙耳机\n实物\n5\n10.00%"));
        // Submitting from the prize list puts the activity up, which sets its State from 0 to 1.
        Store.click(prizes, R.id.tv_summit);
        assertEquals("上架成功", Store.toast());
        assertEquals(1, StubServer.find("store_activities", "Id", "act-02").get("State").getAsInt());
    }

    @Test
    public void anActivityIsChangedTakenDownAndItsWinsAreListed() throws Exception {
        StoreToolsListActivity list = Store.tile(R.id.ll_store_tools, StoreToolsListActivity.class);
        actions(list, "双十二幸运转盘").findViewById(R.id.tv_edit).performClick();
        // The edit screen is the same activity as the add screen, filled from act-01.
        AddToolsActivity edit = Store.open(Store.next(list), AddToolsActivity.class);
        assertEquals("双十二幸运转盘", Store.text(edit, R.id.tv_name));
        assertEquals("2026-12-10至2026-12-31", Store.text(edit, R.id.tv_time));
        // The win records are those of act-01 only; a number that won elsewhere must not appear.
        PrizeRecordActivity wins = Store.via(edit, R.id.rl_record, PrizeRecordActivity.class);
        String rows = Store.rows(wins);
        assertTrue(rows.contains("钢化膜\n13700000005\n未发放"));
        assertTrue(rows.contains("50积分\n13700000001\n已发放"));
        assertFalse(rows.contains("13900000011"));

        // The limit and the new name go out together in one submit.
        Store.type(edit, R.id.edt_person_limit, "5");
        edit.findViewById(R.id.rl_name).performClick();
        Store.type(Store.dialogView(), R.id.edt_text, "双十二转盘加场");
        Store.click(Store.dialogView(), "确定");
        Store.click(edit, R.id.tv_summit);
        assertEquals("修改成功", Store.toast());
        assertEquals("双十二转盘加场", StubServer.find("store_activities", "Id", "act-01").get("Name").getAsString());

        Store.resume(list);
        View d = actions(list, "双十二转盘加场");
        // The activity is now live, so its middle button takes it down, which stores State 2.
        assertEquals("下架", Store.text(d, R.id.tv_cancal));
        Store.click(d, R.id.tv_cancal);
        assertEquals(2, StubServer.find("store_activities", "Id", "act-01").get("State").getAsInt());
        assertTrue(Store.rows(list).contains("双十二转盘加场\n幸运大转盘\n2026-12-10--2026-12-31\n已下架"));

        actions(list, "双十二转盘加场").findViewById(R.id.tv_edit).performClick();
        // The prize list is reached from the edit screen's `rl_gift` here, not from the row's
        // action dialog.
        PrizeListActivity prizes = Store.via(Store.open(Store.next(list), AddToolsActivity.class), R.id.rl_gift, PrizeListActivity.class);
        Store.tap(prizes.getWindow().getDecorView(), "钢化膜");
        // On a prize, `tv_cancal` takes it down (State 2), while `tv_delete` removes the record
        // and its row.
        Store.click(Store.dialogView(), R.id.tv_cancal);
        assertEquals(2, StubServer.find("activity_gifts", "Id", "ag-03").get("State").getAsInt());
        Store.tap(prizes.getWindow().getDecorView(), "50积分");
        Store.click(Store.dialogView(), R.id.tv_delete);
        assertNull(StubServer.find("activity_gifts", "Id", "ag-02"));
        assertFalse(Store.rows(prizes).contains("50积分"));
    }

    @Test
    public void aChangedLimitIsSavedWithTheActivity() throws Exception {
        StoreToolsListActivity list = Store.tile(R.id.ll_store_tools, StoreToolsListActivity.class);
        // The list loads asynchronously, so the test waits for the row before tapping it;
        // asserting the result turns a timeout into a failure.
        assertTrue(Screens.idleUntil(() -> Store.rows(list).contains("双十二幸运转盘")));
        actions(list, "双十二幸运转盘").findViewById(R.id.tv_edit).performClick();
        AddToolsActivity edit = Store.open(Store.next(list), AddToolsActivity.class);
        // The test waits for the loaded limit of 3 first, so the saved 5 is the typed value and
        // not one replaced by a late load.
        assertTrue(Screens.idleUntil(() -> Store.text(edit, R.id.edt_person_limit).equals("3")));
        Store.type(edit, R.id.edt_person_limit, "5");
        Store.click(edit, R.id.tv_summit);
        assertEquals("修改成功", Store.toast());
        assertEquals(5, StubServer.find("store_activities", "Id", "act-01").get("DrawCount").getAsInt());
    }

    @Test
    public void anActivityIsDeletedWithItsPrizes() throws Exception {
        StoreToolsListActivity list = Store.tile(R.id.ll_store_tools, StoreToolsListActivity.class);
        Store.click(actions(list, "双十二幸运转盘"), R.id.tv_delete);
        Store.click(Store.dialogView(), "确定");
        // The test checks both the DELETE request in the server log and the records: the activity
        // and all its gifts are gone.
        assertTrue(StubServer.LOG.toString().contains("DELETE /api/v1/terminal_store_activity/act-01"));
        assertNull(StubServer.find("store_activities", "Id", "act-01"));
        assertNull(StubServer.find("activity_gifts", "ActivityId", "act-01"));
        String rows = Store.rows(list);
        assertFalse(rows.contains("双十二幸运转盘"));
        assertTrue(rows.contains("新年砸金蛋"));
    }

    @Test
    public void anActivityNeedsItsFieldsInOrderAndAPrizeBeforeGoingUp() throws Exception {
        StoreToolsListActivity list = Store.tile(R.id.ll_store_tools, StoreToolsListActivity.class);
        AddToolsActivity add = Store.via(list, R.id.tv_addtools, AddToolsActivity.class);
        // An empty form is refused on the name first.
        Store.click(add, R.id.tv_summit);
        assertEquals("请输入活动名称", Store.toast());
        // The entry-picture row asks for the type before opening.
        Store.click(add, R.id.rl_entry_img);
        assertEquals("请选择活动类型", Store.toast());
        // An end date of 2 January is refused: the start label keeps 2027-01-03 and the end label
        // gets no date.
        View time = form(add, 2);
        assertEquals("结束时间不能小于开始时间", Store.toast());
        assertEquals("2027-01-03", Store.text(time, R.id.tv_start));
        assertFalse(Store.text(time, R.id.tv_end).contains("2027"));
        // With a name and a type but no pictures, the submit stops at the entry picture, and no
        // record is stored.
        Store.click(add, R.id.tv_summit);
        assertEquals("请选择入口背景", Store.toast());
        assertNull(StubServer.find("store_activities", "Name", "元旦大转盘"));

        actions(list, "新年砸金蛋").findViewById(R.id.tv_cancal).performClick();
        PrizeListActivity prizes = Store.open(Store.next(list), PrizeListActivity.class);
        AddPrizeActivity p = Store.via(prizes, R.id.tv_add_prize, AddPrizeActivity.class);
        // The picture is refused until a type is set, and is refused again for the points type,
        // which takes no custom picture.
        Store.click(p, R.id.lay_zhaopian);
        assertEquals("请选择礼品类型", Store.toast());
        prizeType(p, "积分");
        Store.click(p, R.id.lay_zhaopian);
        assertEquals("非实物礼品不支持自定义图片", Store.toast());
        // An empty name blocks the prize even with every number filled.
        prizeForm(p, "");
        Store.click(p, R.id.tv_summit);
        assertEquals("请输入礼品名称", Store.toast());
        // An activity without prizes cannot go up, so act-02 keeps State 0.
        Store.click(prizes, R.id.tv_summit);
        assertEquals("请先设置奖品", Store.toast());
        assertEquals(0, StubServer.find("store_activities", "Id", "act-02").get("State").getAsInt());
    }
}
