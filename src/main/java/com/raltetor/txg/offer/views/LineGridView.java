/*
 * GridView that draws 1-pixel divider lines between cells after its children have drawn. It also
 * measures itself to the full height of every row, so an enclosing scroller does the scrolling.
 * dispatchDraw works through the current children by index and derives each child's row and column
 * from the column count.
 */
package com.raltetor.txg.offer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.raltetor.txg.offer.R;

/**
 * 格子之间画分隔线的 GridView（每格右边和下边各一条，最后一列不画右线，最后一行不画下线）。
 * 按全部行的高度测量，可放在 ScrollView 或列表条目里。
 */
public class LineGridView extends GridView {

    private final Paint linePaint = new Paint();

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(context.getResources().getColor(R.color.bg_divider));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30-bit size field of a
        // MeasureSpec. With AT_MOST, the grid reports the height of all rows instead of a single
        // scrolled viewport.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn after the children so they sit on top of the cells.
        super.dispatchDraw(canvas);
        int childCount = getChildCount();
        int columns = getNumColumns();
        // The check on columns guards the division and modulo below; with no children there is
        // nothing to separate.
        if (childCount == 0 || columns <= 0) {
            return;
        }
        // This is ceiling division: 7 children in 3 columns give (7 + 2) / 3 = 3 rows.
        int rows = (childCount + columns - 1) / columns;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int column = i % columns;
            int row = i / columns;
            // With 3 columns, index 5 falls in column 2, the last one, so it gets no right line;
            // index 6 falls in row 2, the last of 3, so it gets no bottom line.
            if (column < columns - 1) {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), linePaint);
            }
            if (row < rows - 1) {
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), linePaint);
            }
        }
    }
}
