/*
 * Tests points gifts, stored as rows of terminal_store_services: the grid screen with its add and
 * detail screens, the plain list from the tools menu with its edit dialog, paging of that list,
 * and the points setting kept in store_settings rows by Type. addPhoto() writes a 90 by 90 JPEG
 * into the TemporaryFolder, clicks the grid's last cell, and answers the started album intent with
 * that file's path under "selected_result". Camera and storage permissions are granted before each
 * test.
 */
package com.raltetor.txg.offer.storetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.mytools.mystore.integral.AddStoreIntegralGift;
import com.raltetor.txg.offer.mytools.mystore.integral.IntegralGiftManage;
import com.raltetor.txg.offer.mytools.mystore.integral.IntegralSetting;
import com.raltetor.txg.offer.mytools.mystore.integral.SotreIntegralGift;
import com.raltetor.txg.offer.mytools.mystore.integral.StoreIntegralGiftDeatail;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshGridView;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;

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
import java.util.Arrays;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** The store's points gifts: with photos, their detail, the plain list of the tools menu, the setting. */
@RunWith(RobolectricTestRunner.class)
public class PointsGiftsTest {
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so the photo files never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void serve() throws Exception {
        Screens.serve();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private static JsonObject gift(String name) {
        return StubServer.find("terminal_store_services", "Name", name);
    }

    /** The photo grid's cell: its picture (the last cell adds one) or its delete mark. */
    private static void cell(Activity a, int index, int part) {
        Store.rows(a);
        ((ViewGroup) a.findViewById(R.id.gv_gridview)).getChildAt(index).findViewById(part).performClick();
    }

    /** Adds a photo through the album screen that the grid's last cell opens. */
    private void addPhoto(Activity a, int cells, String name) throws Exception {
        // The last cell adds a photo: with no photo yet there is one cell, index 0.
        cell(a, cells - 1, R.id.img_photo);
        Intent album = Store.next(a);
        File f = dir.newFile(name);
        // A real JPEG file is written so the screen receives a readable image at the path it is
        // given.
        ImageIO.write(new BufferedImage(90, 90, BufferedImage.TYPE_INT_RGB), "jpg", f);
        // The album's result is delivered as RESULT_OK with a one-element list of paths.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_result", new ArrayList<>(Arrays.asList(f.getPath()))));
        Screens.settle();
    }

    /**
     * root may be an activity's decor view or a dialog's view; name, points and remark are typed
     * into the three fields found under it.
     */
    private static void fields(View root, String name, String points, String remark) {
        Store.type(root, R.id.edt_name, name);
        Store.type(root, R.id.edt_money, points);
        Store.type(root, R.id.edt_input, remark);
    }

    @Test
    public void aGiftIsAddedWithAPhotoChangedAndDeleted() throws Exception {
        SotreIntegralGift g = Store.tile(R.id.ll_store_gift, SotreIntegralGift.class);
        assertTrue(Store.rows(g).contains("钢化膜\n100积分"));
        AdapterView<?> grid = ((PullToRefreshGridView) g.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        // Grid item 0 opens the add screen.
        grid.performItemClick(null, 0, 0);
        AddStoreIntegralGift a = Store.open(Store.next(g), AddStoreIntegralGift.class);
        fields(a.getWindow().getDecorView(), "手机支架", "150", "桌面折叠支架");
        addPhoto(a, 1, "stand.jpg");
        Store.click(a, R.id.ll_next);

        assertEquals("添加成功", Store.toast());
        assertTrue(a.isFinishing());
        JsonObject added = gift("手机支架");
        // A new gift is saved with Type 0, its points as the string Amount, and its uploaded image
        // address in Images.
        assertEquals(0, added.get("Type").getAsInt());
        assertEquals("150", added.get("Amount").getAsString());
        assertTrue(added.get("Images").getAsString().startsWith("http://image.tradeshop.example/upload/StoreGift/13800000000"));
        Store.resume(g);
        assertTrue(Store.rows(g).contains("手机支架\n150积分"));

        Store.tap(g.getWindow().getDecorView(), "数据线");
        // The row dialog's edit entry opens the detail screen, filled with the gift's name and
        // points.
        Store.click(Store.dialogView(), R.id.tv_edit);
        StoreIntegralGiftDeatail d = Store.open(Store.next(g), StoreIntegralGiftDeatail.class);
        assertEquals("数据线", Store.text(d, R.id.edt_name));
        assertEquals("200", Store.text(d, R.id.edt_money));
        // Deleting the first photo leaves the second, so Images ends with cable2.jpg after the
        // save.
        cell(d, 0, R.id.img_delete);
        Store.type(d, R.id.edt_money, "180");
        Store.click(d, R.id.ll_next);
        assertEquals("修改成功", Store.toast());
        assertEquals("180", gift("数据线").get("Amount").getAsString());
        assertTrue(gift("数据线").get("Images").getAsString().endsWith("/cable2.jpg"));

        Store.resume(g);
        Store.tap(g.getWindow().getDecorView(), "钢化膜");
        Store.click(Store.dialogView(), R.id.tv_delete);
        // Delete asks for confirmation; only after it is the row gone from the table and from the
        // list.
        Store.click(Store.dialogView(), "确定");
        assertNull(gift("钢化膜"));
        assertFalse(Store.rows(g).contains("钢化膜"));
    }

    @Test
    public void theToolsMenuListsGiftsToAddChangeAndDeleteWithoutPhotos() throws Exception {
        IntegralGiftManage m = Store.open(Store.tool("积分礼品"), IntegralGiftManage.class);
        assertTrue(Store.rows(m).contains("钢化膜"));
        Store.click(m, R.id.ll_add_pretty);
        // The tools-menu dialog adds a gift without any photo.
        fields(Store.dialogView(), "贴膜服务", "50", "到店免费贴膜一次");
        Store.click(Store.dialogView(), "保存");
        assertEquals("50", gift("贴膜服务").get("Amount").getAsString());
        assertTrue(Store.rows(m).contains("贴膜服务"));

        Store.tap(m.getWindow().getDecorView(), "贴膜服务");
        assertEquals("50", Store.text(Store.dialogView(), R.id.edt_money));
        Store.type(Store.dialogView(), R.id.edt_money, "60");
        Store.click(Store.dialogView(), "保存");
        assertEquals("60", gift("贴膜服务").get("Amount").getAsString());
        Store.tap(m.getWindow().getDecorView(), "数据线");
        Store.click(Store.dialogView(), "删除");
        assertNull(gift("数据线"));
        assertFalse(Store.rows(m).contains("数据线"));
    }

    @Test
    public void aChangeAfterTheSecondPageReloadsTheListFromTheFirst() throws Exception {
        for (int i = 1; i <= 20; i++) {
            // Each copy is a deepCopy of one seeded gift with a new Id and Name, so the seeded row
            // itself stays unchanged; 20 copies make a second page.
            JsonObject g = gift("钢化膜").deepCopy();
            g.addProperty("Id", "ss-x" + i);
            g.addProperty("Name", "礼品" + i);
            StubServer.table("terminal_store_services").add(g);
        }
        IntegralGiftManage m = Store.open(Store.tool("积分礼品"), IntegralGiftManage.class);
        PullToRefreshListView pull = m.findViewById(R.id.pull_to_refresh_listView);
        m.onPullUpToRefresh(pull);                                          // scrolled to the end: page 2
        Screens.settle();
        ListView list = pull.getRefreshableView();
        // Selecting position 21 brings the last added gift's row into view so it can be tapped by
        // its text.
        list.setSelection(21);
        Store.tap(m.getWindow().getDecorView(), "礼品20");
        Store.type(Store.dialogView(), R.id.edt_money, "60");
        Store.click(Store.dialogView(), "保存");
        assertEquals("60", gift("礼品20").get("Amount").getAsString());
        // After the save, row 0 shows a first-page gift again, so the list reloaded from page 1.
        assertTrue(Screens.texts(list.getAdapter().getView(0, null, list)).contains("钢化膜"));
    }

    @Test
    public void theSettingShowsAndKeepsThePointsGivenOnPaying() throws Exception {
        IntegralSetting s = Store.tile(R.id.ll_pay_setting, IntegralSetting.class);
        // The stored rate is shown as a decimal, 5.0, and the send row starts visible.
        assertEquals("5.0", Store.text(s, R.id.edt_send));
        assertEquals(View.VISIBLE, s.findViewById(R.id.rl_send_integral).getVisibility());
        Store.type(s, R.id.edt_send, "8");
        Store.click(s, R.id.img_switch_online);
        Store.type(s, R.id.edt_money, "20");
        Store.click(s, R.id.tv_save);
        assertEquals("设置成功", Store.toast());
        // Type 12 holds the rate given on paying and Type 14 the money amount; both are saved as
        // the typed strings.
        assertEquals("8", StubServer.where("store_settings", "Type", 12).get(0).get("Value").getAsString());
        assertEquals("20", StubServer.where("store_settings", "Type", 14).get(0).get("Value").getAsString());

        s = Store.tile(R.id.ll_pay_setting, IntegralSetting.class);
        // Reopened, the screen shows the saved rate as 8.0 and the points-as-money row as visible.
        assertEquals("8.0", Store.text(s, R.id.edt_send));
        assertEquals(View.VISIBLE, s.findViewById(R.id.rl_dis_integral).getVisibility());
        Store.click(s, R.id.img_switch);
        // Switching off giving hides the rate row, and saving writes false to Type 11.
        assertEquals(View.GONE, s.findViewById(R.id.rl_send_integral).getVisibility());
        Store.click(s, R.id.tv_save);
        assertFalse(StubServer.where("store_settings", "Type", 11).get(0).get("Value").getAsBoolean());
        // points taken as money stay on with their amount, as the screen loaded them
        assertTrue(StubServer.where("store_settings", "Type", 13).get(0).get("Value").getAsBoolean());
        assertEquals(20.0, StubServer.where("store_settings", "Type", 14).get(0).get("Value").getAsDouble(), 0.001);
    }

    @Test
    public void aGiftNeedsItsFieldsAndAPhoto() throws Exception {
        SotreIntegralGift g = Store.tile(R.id.ll_store_gift, SotreIntegralGift.class);
        ((PullToRefreshGridView) g.findViewById(R.id.pull_refresh_grid)).getRefreshableView().performItemClick(null, 0, 0);
        AddStoreIntegralGift a = Store.open(Store.next(g), AddStoreIntegralGift.class);
        // Checks run in order, name first, then photo, then remark, and each failure shows its own
        // toast.
        Store.click(a, R.id.ll_next);
        assertEquals("请输入礼品名称", Store.toast());
        fields(a.getWindow().getDecorView(), "手机支架", "150", "");
        Store.click(a, R.id.ll_next);
        assertEquals("请输入上传礼品图片", Store.toast());
        addPhoto(a, 1, "stand.jpg");
        Store.click(a, R.id.ll_next);
        assertEquals("请输入备注说明", Store.toast());
        // No refused attempt creates the gift.
        assertNull(gift("手机支架"));

        IntegralGiftManage m = Store.open(Store.tool("积分礼品"), IntegralGiftManage.class);
        Store.click(m, R.id.ll_add_pretty);
        fields(Store.dialogView(), "贴膜服务", "", "到店免费贴膜一次");
        Store.click(Store.dialogView(), "保存");
        // The dialog refuses empty points and creates no gift.
        assertEquals("请输入所需积分", Store.toast());
        assertNull(gift("贴膜服务"));
    }
}
