/*
 * Lays out one list row with the content view filling the row's width and the menu strip placed
 * just past its right edge, then reveals the menu by scrolling the row sideways. The constructor
 * turns each SwipeMenuItem into a centred TextView whose click reports that item's index to the
 * OnItemClick callback. setContentView inserts the content at child index 0, ahead of the menu.
 * Measuring takes the row height from the content and forces the menu to the same height. The
 * scroll offset is held between 0 and the summed item widths.
 */
package com.raltetor.txg.offer.swipeLayout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表的一行：左边是适配器给的内容，右边藏着菜单；横向滑动（scrollX）露出菜单。
 */
class SwipeMenuLayout extends ViewGroup {

    interface OnItemClick {
        void onClick(SwipeMenuLayout layout, int index);
    }

    private View mContent;
    private final LinearLayout mMenuView;
    private final SwipeMenu mMenu;
    private int mPosition;

    SwipeMenuLayout(Context context, SwipeMenu menu, final OnItemClick onItemClick) {
        super(context);
        mMenu = menu;
        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.getTitle());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            tv.setTextColor(item.getTitleColor());
            if (item.getBackground() != null) {
                tv.setBackground(item.getBackground());
            }
            // The loop index is copied into a final local so each anonymous listener reports its
            // own item's position.
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.onClick(SwipeMenuLayout.this, index);
                    }
                }
            });
            mMenuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        addView(mMenuView);
    }

    void setContentView(View content) {
        if (mContent == content) {
            return;
        }
        if (mContent != null) {
            removeView(mContent);
        }
        // A recycled content view may still belong to another parent, and addView throws for a
        // child that already has one, so it is detached first.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mContent = content;
        addView(content, 0);
    }

    View getContentView() {
        return mContent;
    }

    SwipeMenu getMenu() {
        return mMenu;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    int getPosition() {
        return mPosition;
    }

    int getMenuWidth() {
        int w = 0;
        for (SwipeMenuItem item : mMenu.getMenuItems()) {
            w += item.getWidth();
        }
        return w;
    }

    /** 露出菜单的宽度，0 到菜单宽 */
    void swipeTo(int offset) {
        // Clamps the offset to the menu width. For items of 120 and 80 px the menu is 200 wide, so
        // swipeTo(250) scrolls to 200 and swipeTo(-30) scrolls to 0.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), offset)), 0);
    }

    void open() {
        swipeTo(getMenuWidth());
    }

    void close() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (mContent != null) {
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            // A positive fixed height in the content's layout params is applied exactly. Otherwise
            // the content measures at its natural height with no limit.
            int hSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hSpec);
            height = mContent.getMeasuredHeight();
        }
        // The menu is measured at the row's height so its MATCH_PARENT buttons stretch to fill it.
        // With no content, both heights are 0.
        mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        if (mContent != null) {
            mContent.layout(0, 0, w, h);
        }
        // The menu occupies w to w plus the menu width, outside the visible area, so it only comes
        // into view as scrollX grows.
        mMenuView.layout(w, 0, w + getMenuWidth(), h);
    }
}
