/*
 * Stacks a header LoadingLayout, the subclass's scrolling view and a footer LoadingLayout, and
 * turns vertical drags at the ends of that view into refresh and load-more requests.
 * onInterceptTouchEvent decides once per gesture whether a drag belongs to the header (mDragging
 * 1) or the footer (-1). onTouchEvent then moves the header by changing its top margin and, on
 * release, calls startRefreshing or startLoading. Those set mRefreshing or mLoading and call the
 * listener, and the caller clears them with the complete methods.
 */
package com.raltetor.txg.offer.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新 / 上拉加载更多的容器：自上而下是头部、可刷新的视图（ListView、GridView）、底部。
 * 在顶部往下拉过头部的高度后松手，调用 {@link OnRefreshListener#onPullDownToRefresh}；
 * 开启滚动加载时滚到最后一项（或开启上拉加载时在底部往上拉），调用
 * {@link OnRefreshListener#onPullUpToRefresh}。数据回来后调用方以 onPullDownRefreshComplete /
 * onPullUpRefreshComplete 收起提示，全部取完时以 setHasMoreData(false) 停止加载更多。
 *
 * @param <T> 可刷新的视图
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 刷新 / 加载的回调 */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 拉动距离与头部移动距离之比 */
    private static final float OFFSET_RADIO = 2.0f;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mHeaderHeight;
    private final int mTouchSlop;

    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private boolean mHasMoreData = true;
    /**
     * True from startRefreshing until onPullDownRefreshComplete; while set, no new drag starts and
     * startLoading does nothing.
     */
    private boolean mRefreshing;
    /**
     * True from startLoading (with data left) until onPullUpRefreshComplete; while set, no pull-up
     * drag starts and repeated loads are ignored.
     */
    private boolean mLoading;

    /** 0 不在拖动，1 往下拉头部，-1 往上拉底部 */
    private int mDragging;
    /**
     * Point the current drag is measured from; it is reset when a drag is recognized, so the
     * header offset starts at zero.
     */
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderLayout = new LoadingLayout(context, true);
        mHeaderHeight = mHeaderLayout.dp(60);
        LayoutParams hlp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        // A negative top margin equal to the header height hides the header above the container's
        // top edge; setHeaderOffset moves it from there.
        hlp.topMargin = -mHeaderHeight;
        addView(mHeaderLayout, hlp);

        // This is called from the base constructor, so an implementation runs before the
        // subclass's own field initializers and must not depend on them.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        mFooterLayout = new LoadingLayout(context, false);
        mFooterLayout.setVisibility(GONE);
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 创建可刷新的视图 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新的视图是否已在最顶部 */
    protected abstract boolean isReadyForPullDown();

    /** 可刷新的视图是否已滚到最底部 */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return mHeaderLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    /** 没有更多数据时底部显示"没有更多数据了"，且不再加载更多 */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        // The footer text changes at once only if the footer is showing and idle; otherwise
        // startLoading or onPullUpRefreshComplete applies the flag later.
        if (!hasMoreData && !mLoading && mFooterLayout.getVisibility() == VISIBLE) {
            mFooterLayout.setState(LoadingLayout.STATE_NO_MORE);
        }
    }

    /** 下拉刷新完成：收起头部 */
    public void onPullDownRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.setState(LoadingLayout.STATE_RESET);
        setHeaderOffset(0);
    }

    /** 加载更多完成：收起底部（没有更多数据时保留"没有更多数据了"） */
    public void onPullUpRefreshComplete() {
        mLoading = false;
        if (mHasMoreData) {
            mFooterLayout.setState(LoadingLayout.STATE_RESET);
            mFooterLayout.setVisibility(GONE);
        } else {
            mFooterLayout.setState(LoadingLayout.STATE_NO_MORE);
        }
    }

    /** 开始下拉刷新：显示头部并回调 */
    protected void startRefreshing() {
        // Ignores calls while a refresh is pending, so the listener gets one onPullDownToRefresh
        // per refresh.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        // 重新刷新从第一页开始，所以又可以加载更多
        mHasMoreData = true;
        mFooterLayout.setVisibility(GONE);
        mHeaderLayout.setState(LoadingLayout.STATE_LOADING);
        setHeaderOffset(mHeaderHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /** 开始加载更多：显示底部并回调；没有更多数据时只显示提示 */
    protected void startLoading() {
        if (mLoading || mRefreshing) {
            return;
        }
        // The footer is shown even with no more data, so the user sees the no-more prompt instead
        // of nothing.
        mFooterLayout.setVisibility(VISIBLE);
        if (!mHasMoreData) {
            mFooterLayout.setState(LoadingLayout.STATE_NO_MORE);
            return;
        }
        mLoading = true;
        mFooterLayout.setState(LoadingLayout.STATE_LOADING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    /** 可刷新的视图滚动停在最底部时由子类调用 */
    protected void onScrolledToEnd() {
        if (mScrollLoadEnabled) {
            startLoading();
        }
    }

    /**
     * offset is how many pixels of the header show: 0 hides it, mHeaderHeight shows all of it, and
     * larger values push it and the list further down.
     */
    private void setHeaderOffset(int offset) {
        LayoutParams lp = (LayoutParams) mHeaderLayout.getLayoutParams();
        lp.topMargin = offset - mHeaderHeight;
        mHeaderLayout.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0 && !mRefreshing) {
                    float dy = ev.getY() - mDownY;
                    // 比列表自己的滑动阈值先一步判断，列表在顶部/底部时由这里接手
                    if (dy > mTouchSlop / 2f && mPullRefreshEnabled && isReadyForPullDown()) {
                        mDragging = 1;
                        mDownY = ev.getY();
                    } else if (dy < -mTouchSlop / 2f && (mPullLoadEnabled || mScrollLoadEnabled)
                            && !mLoading && isReadyForPullUp()) {
                        mDragging = -1;
                        mDownY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        // Once mDragging is set, the container claims the gesture, the child gets a cancel, and
        // later events come to onTouchEvent.
        return mDragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return mDragging != 0;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 1) {
                    // The header moves half as far as the finger and never above hidden: a 300 px
                    // pull gives offset 150, which with a 120 px header (60dp at density 2)
                    // switches the hint to release.
                    int offset = (int) Math.max(0, (ev.getY() - mDownY) / OFFSET_RADIO);
                    setHeaderOffset(offset);
                    mHeaderLayout.setState(offset > mHeaderHeight
                            ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
                    return true;
                }
                return mDragging != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging == 1) {
                    // Reads the state set on the last move, so pulling back under the header
                    // height before letting go cancels the refresh.
                    if (mHeaderLayout.getState() == LoadingLayout.STATE_RELEASE) {
                        startRefreshing();
                    } else {
                        mHeaderLayout.setState(LoadingLayout.STATE_RESET);
                        setHeaderOffset(0);
                    }
                } else if (mDragging == -1 && (mDownY - ev.getY()) > mHeaderHeight / OFFSET_RADIO) {
                    startLoading();
                }
                boolean handled = mDragging != 0;
                mDragging = 0;
                return handled;
            default:
                return mDragging != 0;
        }
    }
}
