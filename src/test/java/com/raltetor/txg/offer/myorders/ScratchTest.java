package com.raltetor.txg.offer.myorders;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.Screens;
import com.raltetor.txg.offer.orders.MyOrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void look() throws Exception {
        Screens.serve();
        Screens.logIn();
        MyOrdersActivity a = Steps.tap(Steps.centre(), R.id.ll_wait_receive, MyOrdersActivity.class);
        System.out.println("LOG " + StubServer.LOG);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f + " " + f.getUserVisibleHint() + " " + f.getView());
        System.out.println(Steps.shown(a));
    }
}
