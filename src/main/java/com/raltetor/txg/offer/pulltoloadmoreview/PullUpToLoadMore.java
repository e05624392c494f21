/*
 * Lays out its children one under another, each the full size of the container, and scrolls itself
 * by whole container heights so one page shows at a time. onInterceptTouchEvent takes over a
 * vertical drag only when the current page cannot scroll further that way. onTouchEvent then
 * follows the finger, and on release scrollToPage snaps to a page. Layout, the touch tests and the
 * release threshold all read mPage.
 */
package com.raltetor.txg.offer.pulltoloadmoreview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.raltetor.txg.offer.listener.ScrollViewListenerCallback;

/**
 * 上下两页叠放的容器（商品详情：上面是商品，下面是图文详情），每页与容器一样高。
 * 第一页滚到底后继续上拉，翻到第二页；第二页在顶部继续下拉，回到第一页。
 * 用户拖动翻页后以 {@link ScrollViewListenerCallback#ToTop(boolean)} 告知停在哪一页（true 为第一页）。
 */
public class PullUpToLoadMore extends ViewGroup {

    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private ScrollViewListenerCallback mListener;
    /** 当前页：0 上面一页，1 下面一页 */
    private int mPage;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public PullUpToLoadMore(Context context) {
        this(context, null);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(ScrollViewListenerCallback listener) {
        mListener = listener;
    }

    /** 翻到下面一页（图文详情） */
    public void TobottomScrollView() {
        // Unlike a drag, this does not call the listener's ToTop.
        scrollToPage(1);
    }

    /** 回到上面一页（商品），并让上面一页回到顶部 */
    public void TotopScrollView() {
        if (getChildCount() > 0) {
            getChildAt(0).scrollTo(0, 0);
        }
        scrollToPage(0);
    }

    private void scrollToPage(int page) {
        // mPage changes before the animation runs, so touches during it already test the new page.
        mPage = page;
        // The target scroll is page times height: with a 1200 px container, page 1 is at 1200.
        int target = page * getHeight();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollY(), target);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * h, r - l, (i + 1) * h);
        }
        // Re-applies the page's scroll after a layout, such as a height change, unless an
        // animation is moving it.
        if (mAnimator == null || !mAnimator.isRunning()) {
            scrollTo(0, mPage * h);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two children there is nothing to flip to, so touches go straight to the
        // page.
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the down point, so a drag counts once the finger has moved
                // more than half the slop in total.
                float dy = ev.getY() - mDownY;
                View page = getChildAt(mPage);
                if (mPage == 0 && dy < -mTouchSlop / 2f && !page.canScrollVertically(1)) {
                    mDragging = true;
                } else if (mPage == 1 && dy > mTouchSlop / 2f && !page.canScrollVertically(-1)) {
                    mDragging = true;
                }
                // mLastY follows the moves seen here, so the first delta in onTouchEvent starts
                // from the last intercepted point, not the down point.
                mLastY = ev.getY();
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int h = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up; the scroll is clamped to 0..height, so
                // dragging reaches only the first two pages.
                int dy = (int) (mLastY - ev.getY());
                mLastY = ev.getY();
                int y = Math.max(0, Math.min(h, getScrollY() + dy));
                scrollTo(0, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // 拖过一页的六分之一就翻页，否则弹回
                int moved = getScrollY() - mPage * h;
                int newPage = mPage;
                // With h = 1200 the threshold is 200: releasing page 0 at scroll 250 flips to page
                // 1, while releasing page 1 at scroll 1000 (moved -200) stays.
                if (mPage == 0 && moved > h / 6) {
                    newPage = 1;
                } else if (mPage == 1 && moved < -h / 6) {
                    newPage = 0;
                }
                boolean changed = newPage != mPage;
                scrollToPage(newPage);
                // The listener hears only real page changes; a snap-back reports nothing.
                if (changed && mListener != null) {
                    mListener.ToTop(newPage == 0);
                }
                return true;
            default:
                return true;
        }
    }
}
