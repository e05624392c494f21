/*
 * Lets a long press drag a cell and drop it on another position. When the drag starts, the cell is
 * copied into a bitmap and hidden, and dispatchDraw draws the copy under the finger until release.
 * dispatchTouchEvent records every down point, which startDrag needs for the finger's offset.
 * During a drag it sends one cancel to the normal GridView handling and consumes every later event
 * itself. Release reports the start and drop positions through onChange, while a cancel only
 * restores the cell.
 */
package com.raltetor.txg.offer.views.draggird;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的 GridView：长按一个格子后拖动，松手时回调 onChange(原位置, 松手处的位置)，
 * 由调用方调整数据并刷新。setLastPosition 给出的位置（如“添加”格）不能拖动。
 * 开始拖动时回调 setIsDrag(true)。
 */
public class XGridView extends GridView {

    private OnItemChangeListener onItemChangeListener;
    /**
     * -1 matches no position, so by default every cell can be dragged.
     */
    private int lastPosition = -1;

    private boolean dragging;
    private boolean cancelSent;
    private int dragPosition;
    private View dragItem;
    private Bitmap dragBitmap;
    private float downX, downY;
    private float touchX, touchY;
    private float offsetX, offsetY;
    private final Paint dragPaint = new Paint();

    public XGridView(Context context) {
        this(context, null);
    }

    public XGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragPaint.setAlpha(180);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }

    /** 不参与拖动的位置（通常是末尾的“添加”格） */
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    private boolean startDrag(View view, int position) {
        // Zero-size views are refused because Bitmap.createBitmap rejects a zero width or height.
        if (position == lastPosition || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        dragItem = view;
        dragPosition = position;
        // This is the finger's offset inside the cell, taken from the last down point. A press at
        // (130, 90) on a cell whose top-left is (100, 60) gives (30, 30), so the copy keeps that
        // grip while it moves.
        offsetX = downX - view.getLeft();
        offsetY = downY - view.getTop();
        touchX = downX;
        touchY = downY;
        // The cell is hidden rather than removed, so its slot stays blank while the copy follows
        // the finger.
        view.setVisibility(View.INVISIBLE);
        dragging = true;
        cancelSent = false;
        if (onItemChangeListener != null) {
            onItemChangeListener.setIsDrag(true);
        }
        invalidate();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The down point is stored before the dragging check, because the long press that starts a
        // drag comes in the middle of an ordinary touch sequence.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        if (!dragging) {
            return super.dispatchTouchEvent(ev);
        }
        // Sent once per drag, since startDrag resets cancelSent to false.
        if (!cancelSent) {
            // 拖动开始后这次触摸由自己处理，让列表结束按下状态
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            cancelSent = true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                touchX = ev.getX();
                touchY = ev.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The drop position comes from the finger point; a release outside every cell
                // gives INVALID_POSITION and reports no change.
                stopDrag(pointToPosition((int) ev.getX(), (int) ev.getY()));
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag(INVALID_POSITION);
                break;
        }
        // Every event during a drag is consumed here, so children and the grid's own scrolling get
        // nothing until the drag ends.
        return true;
    }

    private void stopDrag(int toPosition) {
        dragging = false;
        if (dragItem != null) {
            dragItem.setVisibility(View.VISIBLE);
            dragItem = null;
        }
        dragBitmap = null;
        invalidate();
        // A drop on the starting cell still calls onChange, with both positions equal.
        if (toPosition != INVALID_POSITION && onItemChangeListener != null) {
            onItemChangeListener.onChange(dragPosition, toPosition);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragging && dragBitmap != null) {
            // Drawn after the children so the copy sits on top, with its top-left at the finger
            // point minus the grip offset.
            canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, dragPaint);
        }
    }

    /** 拖动排序的回调 */
    public interface OnItemChangeListener {
        /** 把 form 位置的格子拖到了 to 位置 */
        void onChange(int form, int to);

        /** 是否进入了拖动（编辑）状态 */
        void setIsDrag(boolean isDrag);
    }
}
