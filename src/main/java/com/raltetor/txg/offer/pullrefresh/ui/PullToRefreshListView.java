/*
 * Supplies a ListView as the refreshable view of PullToRefreshBase and holds the AbsListView
 * helpers it shares with the grid: top and bottom tests used when a drag is decided, and a scroll
 * listener that reports reaching the end.
 */
package com.raltetor.txg.offer.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉刷新、滚动到底加载更多的 ListView。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        AbsListViews.watchEnd(listView, this);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return AbsListViews.isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        return AbsListViews.isLastItemVisible(getRefreshableView());
    }

    /** AbsListView 的顶 / 底判断，列表与网格共用 */
    static final class AbsListViews {
        private AbsListViews() {
        }

        static boolean isFirstItemVisible(AbsListView view) {
            // An empty view, or one without an adapter, counts as at the top, so pull-to-refresh
            // still works on an empty list.
            if (view.getAdapter() == null || view.getAdapter().isEmpty()) {
                return true;
            }
            if (view.getFirstVisiblePosition() > 0) {
                return false;
            }
            // At position 0, the first child must not be scrolled above the top padding.
            return view.getChildCount() == 0 || view.getChildAt(0).getTop() >= view.getPaddingTop();
        }

        static boolean isLastItemVisible(AbsListView view) {
            // An empty list never counts as at the bottom, so it never triggers load-more.
            if (view.getAdapter() == null || view.getAdapter().isEmpty()) {
                return false;
            }
            int last = view.getAdapter().getCount() - 1;
            if (view.getLastVisiblePosition() < last || view.getChildCount() == 0) {
                return false;
            }
            // The last item must be visible and lie fully inside the bottom padding edge.
            return view.getChildAt(view.getChildCount() - 1).getBottom()
                    <= view.getHeight() - view.getPaddingBottom();
        }

        /** 滚动停下且停在最底部时通知容器加载更多 */
        static void watchEnd(final AbsListView view, final PullToRefreshBase<?> owner) {
            // This replaces any OnScrollListener already on the view, and a listener set later
            // replaces this one and stops end detection.
            view.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView v, int scrollState) {
                    // FLING is checked too, so this fires when a fling starts with the last item
                    // already on screen; startLoading's guards absorb repeats.
                    if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                            && isLastItemVisible(v)) {
                        owner.onScrolledToEnd();
                    }
                }

                @Override
                public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
    }
}
