/*
 * Lays visible children out in a grid of equal cells. onMeasure measures every non-GONE child and
 * takes the widest and tallest as the cell size. It then works out the column count from the
 * available width and stores cellWidth, cellHeight and columns. onLayout reads those fields, so it
 * depends on the measure pass that runs before it.
 */
package com.raltetor.txg.offer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 等宽格子布局：以最宽的子视图为格宽、最高的子视图为格高，一行能放几格就放几格，放满换行。
 */
public class FixGridLayout extends ViewGroup {

    /**
     * cellWidth, cellHeight and columns are written in onMeasure and read in onLayout.
     */
    private int cellWidth;
    private int cellHeight;
    private int columns = 1;

    public FixGridLayout(Context context) {
        super(context);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The cell size is reset on each pass so it can shrink when large children are removed or
        // hidden.
        cellWidth = 0;
        cellHeight = 0;
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // Each child is measured against the parent's own specs, so its size is not limited by
            // the cell.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            cellWidth = Math.max(cellWidth, child.getMeasuredWidth());
            cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
            count++;
        }
        int available = widthSize - getPaddingLeft() - getPaddingRight();
        // With no width limit, or no visible child with width, every child goes in one row.
        if (widthMode == MeasureSpec.UNSPECIFIED || cellWidth == 0) {
            columns = Math.max(1, count);
        } else {
            // Columns are at least 1 even when one cell is wider than the space. Width 1000 with
            // 20 px padding on each side leaves 960; with 300 px cells that gives 3 columns.
            columns = Math.max(1, available / cellWidth);
        }
        // Rounds up: 7 children in 3 columns need 3 rows.
        int rows = count == 0 ? 0 : (count + columns - 1) / columns;

        // Any bounded width mode uses the full offered width, not the width of the columns.
        int width = widthMode == MeasureSpec.UNSPECIFIED
                ? columns * cellWidth + getPaddingLeft() + getPaddingRight() : widthSize;
        int height = rows * cellHeight + getPaddingTop() + getPaddingBottom();
        // An exact height wins; an AT_MOST limit only trims the rows' total height.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // index counts only visible children, so GONE children take no cell.
            int column = index % columns;
            int row = index / columns;
            int left = getPaddingLeft() + column * cellWidth;
            int top = getPaddingTop() + row * cellHeight;
            // Each child sits at the top-left of its cell at its own measured size and is not
            // stretched to fill the cell.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            index++;
        }
    }
}
