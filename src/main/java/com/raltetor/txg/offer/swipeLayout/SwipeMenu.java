/*
 * Holds the ordered items of one row's swipe menu: a creator fills it through addMenuItem, and the
 * row layout reads the list back.
 */
package com.raltetor.txg.offer.swipeLayout;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单，由 {@link SwipeMenuCreator} 往里加菜单项；项的下标即点击回调里的 index。
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
