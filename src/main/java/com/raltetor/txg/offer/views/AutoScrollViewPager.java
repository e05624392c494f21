/*
 * Advances a ViewPager on a timer. scrollTask reposts itself on a main-thread Handler until
 * autoScroll is cleared. startAutoScroll and stopAutoScroll set the flag and the timer. Detaching
 * from the window removes the pending task; reattaching resumes it if the flag is still set.
 */
package com.raltetor.txg.offer.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 定时自动翻页的 ViewPager（广告轮播）。startAutoScroll(间隔毫秒) 开始，stopAutoScroll() 停止。
 * 每到间隔翻到下一页，到最后一页后回到第一页。
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Bound to the main looper, so page changes run on the UI thread whichever thread starts
     * scrolling.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval;
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // A run that was already queued when the flag was cleared returns here without
            // reposting, ending the chain.
            if (!autoScroll) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Past the last page it jumps back to page 0 without animation; other steps
                // animate. With three pages the order is 0, 1, 2, 0.
                if (next >= adapter.getCount()) {
                    setCurrentItem(0, false);
                } else {
                    setCurrentItem(next, true);
                }
            }
            // The task reposts even when there is no adapter or only one page, so scrolling begins
            // once pages are added.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 开始自动翻页，delayTimeInMills 为每页停留的毫秒数 */
    public void startAutoScroll(int delayTimeInMills) {
        interval = delayTimeInMills;
        autoScroll = true;
        // Removing any queued run first keeps a single chain, so calling start twice does not
        // double the speed.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    /** 停止自动翻页 */
    public void stopAutoScroll() {
        autoScroll = false;
        // Clearing the flag and removing the task stops both a queued run and any later repost.
        handler.removeCallbacks(scrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 页面移除后不再翻页，也不再持有这个视图
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if stopAutoScroll was not called; the first page change comes one full
        // interval after attach.
        if (autoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }
}
