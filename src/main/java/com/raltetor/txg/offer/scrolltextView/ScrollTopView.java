/*
 * Vertical ticker that shows AdsInfo names in 50dp rows and, when there is more than one, scrolls
 * up one row every DURING_TIME milliseconds. Each Handler message reschedules itself, starts a
 * Scroller animation and rotates the list so the rows rebind to shifted items; computeScroll
 * applies the animated offset frame by frame. Rows are created by setData and rebound in place
 * afterwards, and a click hands that row's current item to the listener.
 */
package com.raltetor.txg.offer.scrolltextView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.AdsInfo;
import com.raltetor.txg.offer.utils.UiUtils;

import java.util.List;

/**
 * 无缝滚动报价的文章
 */
public class ScrollTopView extends LinearLayout {

    /**
     * Held by reference and rotated in place by resetView, so the caller's list order changes
     * while the ticker runs.
     */
    private List<AdsInfo> articleList;
    /**
     * Used both as the pause between ticks and as the scroll animation's length, so the view is
     * almost always moving.
     */
    private final int DURING_TIME = 2000;
    private Scroller mScroller;
    private OnAdapterClickListener<AdsInfo> click;

    public ScrollTopView(Context context) {
        super(context);
        init();
    }

    public ScrollTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
    }

    /**
     * 设置滚动数据
     *
     * @param articleList
     */
    public void setData(List<AdsInfo> articleList) {
        // A null list leaves the current rows and list as they are. Any other list first clears a
        // pending tick, so repeated setData calls do not stack timers and a shorter list is never
        // rotated by an old one; with one item or none, no new timer is started.
        if (articleList != null) {
            this.articleList = articleList;
            cancelAuto();
            removeAllViews();
            Log.i("tag", articleList.size() + "");
            for (int i = 0, len = articleList.size(); i < len; i++) {
                addContentView(i);
            }
            if (articleList.size() > 1) {
                // Shrinks the view to a single 50dp row so only one item is visible; this needs
                // layout params to be set already.
                this.getLayoutParams().height = UiUtils.dip2px(50);
                mHandler.sendEmptyMessageDelayed(0, DURING_TIME);
                this.smoothScrollBy(0, UiUtils.dip2px(50));
            }
        }


    }

    /**
     * 设置点击监听
     *
     * @param click
     */
    public void setClickListener(OnAdapterClickListener<AdsInfo> click) {
        this.click = click;
    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clears any other pending tick before queueing the next one, so only one stays
            // scheduled.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, DURING_TIME);
            // The scroll restarts at offset 0 and runs down one row. The rotation just after puts
            // the item that was showing at one row's offset into row 0, so the jump back is
            // invisible. With A, B, C: B is showing, the rows become B, C, A, and the view scrolls
            // from B to C.
            ScrollTopView.this.smoothScrollBy(0, UiUtils.dip2px(50));
            resetView();
        }

    };

    /**
     * 重置数据
     */
    private void resetView() {
        // Moves the first item to the end (A, B, C becomes B, C, A) and rebinds every existing
        // row. The count is unchanged, so no rows are added.
        AdsInfo info = articleList.get(0);
        articleList.remove(0);
        articleList.add(info);
        for (int i = 0; i < articleList.size(); i++) {
            addContentView(i);
        }

    }

    /**
     * 取消循环
     */
    public void cancelAuto() {
        mHandler.removeMessages(0);
    }

    /**
     * 添加View
     *
     * @param position
     */
    private void addContentView(int position) {
        ViewHolder h;
        // Adds a row only for positions past the current children; earlier positions reuse the
        // existing row and its holder.
        if (position >= ScrollTopView.this.getChildCount()) {
            h = new ViewHolder();
            View contentView = View.inflate(getContext(), R.layout.item_scroll_textview, null);
            h.nameTv = (TextView) contentView.findViewById(R.id.tv);
            contentView.setTag(h);
            ScrollTopView.this.addView(contentView, -1, UiUtils.dip2px(50));
        } else {
            View contentView = ScrollTopView.this.getChildAt(position);
            h = (ViewHolder) contentView.getTag();
        }
        final AdsInfo a = articleList.get(position);

        h.nameTv.setText(a.getName());
        // Replaced on each rebind, so a click reports the item now shown in that row, with null
        // passed as the view.
        h.nameTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.onAdapterClick(null, a);
                }
            }
        });

    }

    private class ViewHolder {
        TextView nameTv;
    }

    /**
     * 开启滚动
     *
     * @param dx
     * @param dy
     */
    public void smoothScrollBy(int dx, int dy) {
        // Each scroll starts at vertical offset 0 rather than the current one, and moves dy pixels
        // over DURING_TIME milliseconds. The x start stays 0 because only dx 0 is used.
        mScroller.startScroll(mScroller.getFinalX(), 0, dx, dy, DURING_TIME);
        invalidate();
    }


    @Override
    public void computeScroll() {
        // While the scroller is still running, its current offset is applied and another frame is
        // requested.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }


}
