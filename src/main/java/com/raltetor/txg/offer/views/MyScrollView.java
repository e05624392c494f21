/*
 * ScrollView that passes its vertical scroll offset to a single optional listener each time the
 * scroll position changes.
 */
package com.raltetor.txg.offer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能把滚动位置报给监听者的 ScrollView。
 */
public class MyScrollView extends ScrollView {

    /**
     * Holds only one listener; setting another replaces it, and setting null stops the callbacks.
     */
    private OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The platform's own scroll handling runs before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Only t, the new vertical offset, is passed on; the horizontal and previous values
            // are dropped.
            onScrollListener.onScroll(t);
        }
    }

    /** 滚动回调，scrollY 为当前纵向滚动距离（像素） */
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
