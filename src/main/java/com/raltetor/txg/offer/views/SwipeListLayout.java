/*
 * Swipeable row built on ViewDragHelper. The first child is laid out flush right as the hidden
 * button area. The second child covers it and is dragged horizontally between left 0 (closed) and
 * minus the button width (open). On release, the row settles to one end, driven frame by frame by
 * settleTask. The status changes only when the helper returns to idle or when setStatus moves the
 * row directly, and each change is reported once to the optional listener.
 */
package com.raltetor.txg.offer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 左滑露出按钮的列表行。布局里放两个子视图：第一个是藏在右边的按钮区（如“删除”），
 * 第二个是行内容。把行内容向左拖过按钮区一半宽度即打开，否则弹回关闭。
 */
public class SwipeListLayout extends FrameLayout {

    /** 行的状态：打开（按钮露出）或关闭 */
    public enum Status {
        Open, Close
    }

    /** 打开/关闭的监听 */
    public interface OnSwipeStatusListener {
        /** 状态变化后回调 */
        void onStatusChanged(Status status);

        /** 松手后开始滑向打开 */
        void onStartOpenAnimation();

        /** 松手后开始滑向关闭 */
        void onStartCloseAnimation();
    }

    private final ViewDragHelper dragHelper;
    private View hiddenView;
    private View itemView;
    /**
     * The button area's measured width, refreshed on each layout; it is 0 until the first layout,
     * so the row cannot be dragged before then.
     */
    private int hiddenWidth;
    /**
     * onLayout places the row from this value, so a relayout keeps the row at its current end.
     */
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    /**
     * 设置状态。smooth 为 true 时滑动过去，否则直接到位。
     */
    public void setStatus(Status status, boolean smooth) {
        // Before inflation finishes there is no row to move, so the status is stored and applied
        // by the next onLayout.
        if (itemView == null) {
            this.status = status;
            return;
        }
        // With a 120 px button area, opening targets left -120 and closing targets 0.
        int targetLeft = status == Status.Open ? -hiddenWidth : 0;
        // smoothSlideViewTo returns false when the row is already at the target; the direct path
        // below then runs and updates the status only if it differs.
        if (smooth && dragHelper.smoothSlideViewTo(itemView, targetLeft, 0)) {
            // 滑动结束时在 onViewDragStateChanged 里更新状态并回调
            ViewCompat.postOnAnimation(this, settleTask);
            return;
        }
        // offsetLeftAndRight moves by a delta, so the difference from the current left is passed;
        // going from -120 to 0 shifts the row by 120.
        itemView.offsetLeftAndRight(targetLeft - itemView.getLeft());
        if (this.status != status) {
            this.status = status;
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order matters: index 0 is the button area drawn underneath, and index 1 is the row
        // drawn on top.
        hiddenView = getChildAt(0);
        itemView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Without both children the default FrameLayout layout is used.
        if (hiddenView == null || itemView == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int width = right - left;
        hiddenWidth = hiddenView.getMeasuredWidth();
        // The button area is pinned to the right edge: in a 720 px row with a 120 px area it spans
        // 600 to 720.
        hiddenView.layout(width - hiddenWidth, 0, width, hiddenView.getMeasuredHeight());
        int itemLeft = status == Status.Open ? -hiddenWidth : 0;
        // The row keeps its measured width, so when open it extends 120 px past the left edge and
        // reveals the area on the right.
        itemView.layout(itemLeft, 0, itemLeft + itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper take over the gesture from child views once a horizontal drag starts.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees the move
        // and up events.
        return true;
    }

    /** 松手或 setStatus 后逐帧滑到目标位置，到位时 ViewDragHelper 回到 IDLE */
    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            // With false, the idle state is applied at once, so onViewDragStateChanged runs within
            // this frame; a true result means frames remain, so the task reposts itself.
            if (dragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeListLayout.this, this);
            }
        }
    };

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the row is captured; touches on the exposed button area reach the buttons.
            return child == itemView;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // 横向拖动时不让列表抢走触摸事件
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper start a horizontal drag even when the row's
            // children handle touches.
            return hiddenWidth;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Clamps left to the range -hiddenWidth to 0: with 120, a drag to -150 stops at -120
            // and a drag to 30 stops at 0.
            return Math.max(-hiddenWidth, Math.min(0, left));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // The threshold is half the area and release velocity is ignored: with 120 px, -120 /
            // 2 = -60, so a left of -61 opens and -60 closes.
            boolean open = releasedChild.getLeft() < -hiddenWidth / 2;
            if (open) {
                if (listener != null) {
                    listener.onStartOpenAnimation();
                }
                dragHelper.settleCapturedViewAt(-hiddenWidth, 0);
            } else {
                if (listener != null) {
                    listener.onStartCloseAnimation();
                }
                dragHelper.settleCapturedViewAt(0, 0);
            }
            // Starts the settle loop; without it the row would stop where the finger left it.
            ViewCompat.postOnAnimation(SwipeListLayout.this, settleTask);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Only the return to idle after a drag or settle decides the new status.
            if (state != ViewDragHelper.STATE_IDLE || itemView == null) {
                return;
            }
            // Any left other than 0 counts as open.
            Status newStatus = itemView.getLeft() == 0 ? Status.Close : Status.Open;
            if (newStatus != status) {
                status = newStatus;
                if (listener != null) {
                    listener.onStatusChanged(status);
                }
            }
        }
    }
}
