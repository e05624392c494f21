/*
 * Drives the store's real-name certification under Robolectric: filling the form, picking the area
 * with Area.pick, attaching gallery photos through choose, and submitting. The result is checked
 * in StubServer's user_auths table and on RealNameExamineActivity. Tests that need a fresh
 * submission remove the member's user_auths row first. The refused case reaches the examine screen
 * from MainActivity and resubmits with the earlier data prefilled.
 */
package com.raltetor.txg.offer.member;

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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.membercenter.certified.RealNameCertificationActivity;
import com.raltetor.txg.offer.membercenter.certified.RealNameExamineActivity;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** The store's real-name certification with photos, and its examination state. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    /**
     * Holds the picture files that choose writes; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void serve() throws Exception {
        Screens.serve();
        Screens.logIn();
        // Grants the camera and storage permissions to the application before each test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills the four text fields. The phone is a parameter so the validation test can pass a short
     * number.
     */
    private static void form(Activity a, String phone) {
        type(a, R.id.edt_store_name, "林记手机维修");
        type(a, R.id.edt_detial_address, "南头街道南新路88号");
        type(a, R.id.edt_real_name, "林小明");
        type(a, R.id.edt_contact_phone, phone);
    }

    /** Chooses a picture from the gallery for the slot that the view opens. */
    private void choose(Activity a, int slot, String name) throws Exception {
        // Clicking the photo slot opens a popup menu. Its gallery item starts a pick intent, which
        // is answered with RESULT_OK and the Uri of a 60x40 JPEG written by ImageIO. receiveResult
        // matches the result to that pick intent.
        a.findViewById(slot).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView(), "从相册中选择");
        Intent pick = shadowOf(a).getNextStartedActivity();
        File f = dir.newFile(name);
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", f);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private static boolean click(View v, String text) {
        // Depth-first: the first TextView whose text equals the given text is clicked, and
        // performClick's result is returned. The search returns false if nothing matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Unlike the other tests' helpers, this one returns the intent without building an activity,
     * so callers can check its target first.
     */
    private static Intent next(Activity from) throws InterruptedException {
        assertTrue(Screens.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void aStoreIsSubmittedWithPhotosAndGoesUnderReview() throws Exception {
        // With the member's user_auths row removed, the screen starts an empty form, and "isAuth"
        // false is passed.
        StubServer.table("user_auths").remove(StubServer.find("user_auths", "UserId", "u-0001"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RealNameCertificationActivity.class).putExtra("isAuth", false);
        RealNameCertificationActivity c = Robolectric.buildActivity(RealNameCertificationActivity.class, i).setup().get();
        Screens.settle();
        form(c, "13700000006");
        // Certification needs four area levels, down to the town.
        Area.pick(c.findViewById(R.id.ll_choose_address), "广东省", "深圳市", "南山区", "南头街道");
        choose(c, R.id.iv_business_license, "license.jpg");
        choose(c, R.id.iv_choose_place_of_business, "shop.jpg");
        c.findViewById(R.id.tv_do_submit).performClick();

        Intent examine = next(c);
        assertEquals(RealNameExamineActivity.class.getName(), examine.getComponent().getClassName());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After submitting, the form must have started the examine screen, shown its toast and set
        // result code 666.
        assertEquals(666, shadowOf(c).getResultCode());
        JsonObject a = StubServer.find("user_auths", "UserId", "u-0001");
        // The new row is stored with Status 0. The examine screen built from the started intent
        // then shows its under-review text.
        assertEquals(0, a.get("Status").getAsInt());
        assertEquals("林记手机维修", a.get("StoreName").getAsString());
        assertEquals("南头街道", a.get("TownStr").getAsString());
        assertEquals("13700000006", a.get("Mobile").getAsString());
        // Stored image paths end with the picked file's base name and a .JPEG suffix, as in
        // "_license.JPEG".
        assertTrue(a.get("PaperImg").getAsString().endsWith("_license.JPEG"));
        assertTrue(a.get("BusinessPlaceImg").getAsString().endsWith("_shop.JPEG"));
        RealNameExamineActivity e = Robolectric.buildActivity(RealNameExamineActivity.class, examine).setup().get();
        assertTrue(Screens.texts(e.getWindow().getDecorView()).contains("您的门店正在审核中"));
    }

    @Test
    public void aRefusedStoreSeesWhyFromTheMemberCentreAndResubmits() throws Exception {
        JsonObject a = StubServer.find("user_auths", "UserId", "u-0001");
        // Status 2 with an ExamineDes reason sets up a refused certification.
        a.addProperty("Status", 2);
        a.addProperty("ExamineDes", "营业执照照片不清晰");
        SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setUserToken("");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.rl_brand).performClick();
        Screens.settle();
        // The empty loop consumes every activity the main screen started by itself. The next call
        // then sees only the start caused by the rl_my_address click.
        while (shadowOf(m).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        m.findViewById(R.id.rl_my_address).performClick();
        Intent i = next(m);
        assertEquals(RealNameExamineActivity.class.getName(), i.getComponent().getClassName());
        RealNameExamineActivity e = Robolectric.buildActivity(RealNameExamineActivity.class, i).setup().get();
        String shown = Screens.texts(e.getWindow().getDecorView());
        assertTrue(shown.contains("审核不通过"));
        assertTrue(shown.contains("营业执照照片不清晰"));

        // Resubmitting opens the form prefilled from the row, including the refusal reason. Only
        // the address is changed before submitting.
        e.findViewById(R.id.tv_resubmit).performClick();
        RealNameCertificationActivity c = Robolectric.buildActivity(RealNameCertificationActivity.class, next(e)).setup().get();
        Screens.settle();
        assertEquals("伟业通讯维修店", ((EditText) c.findViewById(R.id.edt_store_name)).getText().toString());
        assertTrue(Screens.texts(c.getWindow().getDecorView()).contains("营业执照照片不清晰"));
        type(c, R.id.edt_detial_address, "华强北路1002号赛格广场15楼");
        c.findViewById(R.id.tv_do_submit).performClick();
        assertTrue(Screens.idleUntil(c::isFinishing));
        // a is read again after the submission. The asserts expect this row to show Status 0 and
        // the new address, while the district RegionStr keeps its earlier value.
        assertEquals(0, a.get("Status").getAsInt());
        assertEquals("华强北路1002号赛格广场15楼", a.get("Address").getAsString());
        assertEquals("福田区", a.get("RegionStr").getAsString());
    }

    @Test
    public void aSubmissionNeedsTheFieldsAPhotoAndAPhoneNumber() throws Exception {
        StubServer.table("user_auths").remove(StubServer.find("user_auths", "UserId", "u-0001"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RealNameCertificationActivity.class).putExtra("isAuth", false);
        RealNameCertificationActivity c = Robolectric.buildActivity(RealNameCertificationActivity.class, i).setup().get();
        Screens.settle();
        // The checks fire in this order: store name, region, phone, then photos. "1370000" fails
        // the phone check, and with no photo attached the last check fails.
        c.findViewById(R.id.tv_do_submit).performClick();
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        form(c, "1370000");
        c.findViewById(R.id.tv_do_submit).performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        Area.pick(c.findViewById(R.id.ll_choose_address), "北京市", "北京市", "朝阳区");
        c.findViewById(R.id.tv_do_submit).performClick();
        assertEquals("请输入正确联系电话", ShadowToast.getTextOfLatestToast());
        type(c, R.id.edt_contact_phone, "13700000006");
        c.findViewById(R.id.tv_do_submit).performClick();
        assertEquals("营业执照和经营场所照片不能都为空", ShadowToast.getTextOfLatestToast());
        Screens.settle();
        // Each refused submission leaves user_auths without a row for the member, and the form
        // stays open.
        assertNull(StubServer.find("user_auths", "UserId", "u-0001"));
        assertFalse(c.isFinishing());
    }
}
