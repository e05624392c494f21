/*
 * Exercises the card screen reached from the home menu: per-state tabs, binding a card by its
 * sixteen-character password, deleting ticked used-up cards through a confirm dialog, and the help
 * page's web view. The @Before method logs in and stores the opened activity in cards, which every
 * helper and test then uses. bind() reads the bind screen from the intent cards started last, so
 * btn_bind_new_card must be clicked just before calling it.
 */
package com.raltetor.txg.offer.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.xtc.CXTBindNewCardActivity;
import com.raltetor.txg.offer.xtc.CXTCardActivityV2;
import com.raltetor.txg.offer.xtc.UseHelpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** CXT cards from the home menu: by state, binding a new card, deleting used ones, the help page. */
@RunWith(RobolectricTestRunner.class)
public class CxtCardTest {
    private CXTCardActivityV2 cards;

    @Before
    public void openTheCards() throws Exception {
        Screens.serve();
        Screens.logIn();
        cards = Views.open(Views.menu(Views.tab(R.id.rl_home), "诚信通卡"), CXTCardActivityV2.class);
    }

    private void tab(int id) throws InterruptedException {
        cards.findViewById(id).performClick();
        Screens.settle();
    }

    private CXTBindNewCardActivity bind(String pwd) throws Exception {
        // Views.next takes the latest intent cards started, and Views.open fails if that intent
        // names a screen other than the bind activity.
        CXTBindNewCardActivity bind = Views.open(Views.next(cards), CXTBindNewCardActivity.class);
        ((EditText) bind.findViewById(R.id.edt_xccard_pwd)).setText(pwd);
        bind.findViewById(R.id.btn_bind).performClick();
        Screens.settle();
        return bind;
    }

    @Test
    public void listsByStateBindsAndDeletes() throws Exception {
        String usable = Views.shown(cards);
        // Two balances appear on the usable tab. A third balance, belonging to a card in another
        // state, must not.
        assertTrue(usable, usable.contains("320.00") && usable.contains("200.00") && !usable.contains("150.00"));

        cards.findViewById(R.id.btn_bind_new_card).performClick();
        CXTBindNewCardActivity bind = bind("a1b2c3d4e5f6g7h8");            // typed in lower case
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        // The bind attached card xt-0005 to the logged-in user u-0001, so the lowercase entry was
        // accepted.
        assertEquals("u-0001", StubServer.find("xtcards", "Id", "xt-0005").get("UserId").getAsString());

        tab(R.id.ll_use_up);
        // Ticks the checkbox in the row that shows this amount. The confirm message then counts
        // exactly that one card.
        Views.in(cards.getWindow().getDecorView(), R.id.che_select_card, "100.00元").performClick();
        cards.findViewById(R.id.btn_del_cxt).performClick();
        assertEquals("删除已用完的1张讯通卡", Views.dialogMessage());
        // Only the dialog's positive button sends the delete. The settle lets the reply arrive
        // before the toast and the table are checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        Screens.settle();
        assertEquals("讯通卡删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.find("xtcards", "Id", "xt-0003"));
        tab(R.id.ll_expire);
        assertTrue(Views.shown(cards).contains("300.00元"));
        tab(R.id.ll_card_available);                                        // shown again: reloaded
        assertTrue(Views.listed(cards, R.id.lv_cxt).contains("¥1000.00"));

        cards.findViewById(R.id.tv_use_help).performClick();
        UseHelpActivity help = Views.open(Views.next(cards), UseHelpActivity.class);
        assertEquals("https://m.store.example/help", shadowOf((WebView) help.findViewById(R.id.web_content)).getLastLoadedUrl());
    }

    @Test
    public void aCardPasswordMustBeSixteenRightAndFreeAndDeletingNeedsAChoice() throws Exception {
        cards.findViewById(R.id.btn_bind_new_card).performClick();
        CXTBindNewCardActivity bind = bind("");
        assertEquals("卡密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.edt_xccard_pwd)).setText("A1B2C3D4");
        // No settle follows this click, yet the length toast is already there. An eight-character
        // entry is refused before any request is made.
        bind.findViewById(R.id.btn_bind).performClick();
        assertEquals("请输入16位的卡密码", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.edt_xccard_pwd)).setText("A1B2C3D4E5F6G7H9");
        bind.findViewById(R.id.btn_bind).performClick();
        Screens.settle();
        assertEquals("卡密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.edt_xccard_pwd)).setText("K7Q2M9X4T6B1N8R3");     // already bound
        bind.findViewById(R.id.btn_bind).performClick();
        Screens.settle();
        assertEquals("该卡已被绑定", ShadowToast.getTextOfLatestToast());
        // None of the refused passwords gave card xt-0005 an owner, because its UserId is still
        // unset.
        assertEquals("", StubServer.find("xtcards", "Id", "xt-0005").get("UserId").getAsString());

        tab(R.id.ll_use_up);
        // With no checkbox ticked, delete must show a toast instead of opening the confirm dialog.
        cards.findViewById(R.id.btn_del_cxt).performClick();
        assertEquals("请选择要删除的讯通卡", ShadowToast.getTextOfLatestToast());
    }
}
