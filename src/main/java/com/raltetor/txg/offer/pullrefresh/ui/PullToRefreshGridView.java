/*
 * Supplies a GridView as the refreshable view of PullToRefreshBase and reuses the list helpers in
 * PullToRefreshListView.AbsListViews for its top and bottom checks.
 */
package com.raltetor.txg.offer.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可下拉刷新、滚动到底加载更多的 GridView。
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context);
        // Installs the scroll listener that asks this container to load more when scrolling stops
        // at the last item.
        PullToRefreshListView.AbsListViews.watchEnd(gridView, this);
        return gridView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return PullToRefreshListView.AbsListViews.isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        return PullToRefreshListView.AbsListViews.isLastItemVisible(getRefreshableView());
    }
}
