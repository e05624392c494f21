/*
 * A ListView that wraps the caller's adapter so each row sits in a SwipeMenuLayout with a menu
 * from mMenuCreator, and that adds a fixed header and footer hint. handleSwipe runs for every
 * event both touch methods see: it picks the row under the finger on down, turns a mainly
 * horizontal move past the touch slop into a swipe of that row, and opens or closes the row on
 * release. mOpenRow tracks at most one open row, and a down on any other row closes it.
 */
package com.raltetor.txg.offer.swipeLayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * 行可侧滑出菜单的列表。列表第 0 项是下拉刷新的头部，所以 OnItemClickListener 收到的 position
 * 比数据下标大 1；菜单点击回调里的 position 则是数据下标。
 */
public class PullToRefreshSwipeMenuListView extends ListView {

    /** 一行开始 / 结束侧滑 */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /** 点击某行菜单的第 index 项 */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final TextView mHeaderHint;
    private final TextView mFooterHint;
    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;

    private float mDownX;
    private float mDownY;
    /**
     * The touched row's scrollX at the down, so a swipe on an open row continues from its open
     * position.
     */
    private int mStartOffset;
    private boolean mSwiping;
    private SwipeMenuLayout mTouchRow;
    /**
     * The row left open by the last swipe, or null; it is closed when the next down lands
     * elsewhere or when one of its menu items is clicked.
     */
    private SwipeMenuLayout mOpenRow;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHint = hint(context, "下拉刷新");
        FrameLayout header = new FrameLayout(context);
        header.addView(mHeaderHint);
        // Added as not selectable and before any adapter, so ListView counts it at position 0
        // ahead of the data.
        addHeaderView(header, null, false);
        mFooterHint = hint(context, "查看更多");
        FrameLayout footer = new FrameLayout(context);
        footer.addView(mFooterHint);
        addFooterView(footer, null, false);
    }

    private static TextView hint(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#999999"));
        // Padding is 12dp truncated toward zero, for example 33 px at density 2.75.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /** 是否显示下拉刷新的头部 */
    public void setPullRefreshEnable(boolean enable) {
        mHeaderHint.setVisibility(enable ? VISIBLE : GONE);
    }

    /** 是否显示加载更多的底部 */
    public void setPullLoadEnable(boolean enable) {
        mFooterHint.setVisibility(enable ? VISIBLE : GONE);
    }

    /** 是否还有更多数据；没有时底部显示"没有更多数据了" */
    public void setHasMoreData(boolean hasMoreData) {
        // Only the text changes; nothing here starts or blocks loading.
        mFooterHint.setText(hasMoreData ? "查看更多" : "没有更多数据了");
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // ListView puts its own header/footer wrapper around this one, so MenuAdapter positions
        // are data indexes.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** 手指下的行（不是头部、底部时） */
    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition counts the header, as do the visible child indexes, so subtracting the
        // first visible position gives the child under the finger; the header and footer are
        // FrameLayouts and yield null.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /** 处理横向侧滑；返回 true 表示这次事件由侧滑消费 */
    private boolean handleSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mTouchRow = rowAt(ev.getX(), ev.getY());
                // Touching the open row again leaves it open so it can be dragged shut.
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.close();
                    mOpenRow = null;
                }
                mStartOffset = mTouchRow == null ? 0 : mTouchRow.getScrollX();
                // Down never claims the event, so the list still sees presses and clicks.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A swipe starts only on a row with a menu, once horizontal movement passes the
                // slop and exceeds vertical movement.
                if (!mSwiping && mTouchRow != null && mTouchRow.getMenuWidth() > 0
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeStart(mTouchRow.getPosition());
                    }
                }
                if (mSwiping) {
                    // A finger moving left makes dx negative and the scroll larger: from closed,
                    // dx = -80 asks for swipeTo(80) and reveals 80 px of menu.
                    mTouchRow.swipeTo((int) (mStartOffset - dx));
                }
                return mSwiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // 露出过半就全部打开，否则收回
                    if (mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
                        mTouchRow.open();
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.close();
                    }
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchRow.getPosition());
                    }
                    return true;
                }
                return false;
            default:
                return mSwiping;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean swiping = handleSwipe(ev);
        // Returning true once swiping makes ListView send a cancel to the row child and deliver
        // the rest of the gesture to onTouchEvent.
        return super.onInterceptTouchEvent(ev) || swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Read before handleSwipe updates it, to spot the move on which the swipe begins.
        boolean wasSwiping = mSwiping;
        if (handleSwipe(ev)) {
            if (!wasSwiping) {
                // 侧滑开始：让列表放弃按下 / 长按
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        // Events outside a swipe, including the release of a tap, get normal ListView handling.
        return super.onTouchEvent(ev);
    }

    /** 把适配器的每一行包进 SwipeMenuLayout */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            View content;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A recycled row may come from another position and still be open, so it is closed
                // before reuse; its menu is kept, so the creator runs once per row view, not once
                // per position.
                layout.close();
                content = mAdapter.getView(position, layout.getContentView(), parent);
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    // Without a creator the menu is left as built, and handleSwipe refuses to
                    // swipe any row whose getMenuWidth() is not positive.
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), menu, new SwipeMenuLayout.OnItemClick() {
                    @Override
                    public void onClick(SwipeMenuLayout row, int index) {
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
                        }
                        // A menu item click closes that row and drops it as the open row.
                        row.close();
                        if (mOpenRow == row) {
                            mOpenRow = null;
                        }
                    }
                });
                content = mAdapter.getView(position, null, parent);
            }
            layout.setContentView(content);
            // The position is the wrapped adapter's index, which the swipe and menu callbacks
            // report.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        /**
         * The remaining methods forward to the wrapped adapter, so counts, ids, view types and
         * observers are the caller's.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
