/*
 * Draws a bar chart directly onto the canvas from an array given to setData, which replaces the
 * array and schedules a redraw. onDraw reserves two text heights above and two below the bars for
 * value and label text. Every bar is scaled against the largest value and centred in an
 * equal-width slot across the view.
 */
package com.raltetor.txg.offer.barchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 柱状图：每个数据一根柱子，柱高按最大值等比，柱顶写数值，柱下写标签（如日期）。
 */
public class HistogramView extends View {

    /** 一根柱子：标签与数值 */
    public static class HistogramEntity {
        final String label;
        final int value;

        public HistogramEntity(String label, int value) {
            this.label = label;
            this.value = value;
        }
    }

    private HistogramEntity[] mData = new HistogramEntity[0];
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen density, used so the margins, bar width cap, axis stroke and text size are all given
     * in dp.
     */
    private final float mDensity;

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mBarPaint.setColor(Color.parseColor("#FF6D00"));
        mAxisPaint.setColor(Color.parseColor("#CCCCCC"));
        mAxisPaint.setStrokeWidth(mDensity);
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(11 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(HistogramEntity[] data) {
        // A null argument is stored as an empty array, so onDraw never has to check for null.
        mData = data == null ? new HistogramEntity[0] : data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + 8 * mDensity;
        float right = getWidth() - getPaddingRight() - 8 * mDensity;
        float textH = mTextPaint.getTextSize();
        float top = getPaddingTop() + textH * 2;
        float bottom = getHeight() - getPaddingBottom() - textH * 2;
        canvas.drawLine(left, bottom, right, bottom, mAxisPaint);
        // The axis is drawn before this check, so an empty chart, or one too small to draw in,
        // shows just the baseline.
        if (mData.length == 0 || right <= left || bottom <= top) {
            return;
        }
        // Starting at 1 keeps the division below from dividing by zero when all values are zero or
        // negative.
        int max = 1;
        for (HistogramEntity e : mData) {
            max = Math.max(max, e.value);
        }
        float slot = (right - left) / mData.length;
        // Example: at density 2, 368 px of drawable width and 4 bars give a slot of 92 px and a
        // bar 55.2 px wide, under the 80 px cap.
        float barW = Math.min(slot * 0.6f, 40 * mDensity);
        for (int i = 0; i < mData.length; i++) {
            HistogramEntity e = mData[i];
            float cx = left + slot * (i + 0.5f);
            // Negative values get zero height, but their text still shows the real number.
            // Example: a value of 50 with max 200 in a 200 px chart puts the bar top 50 px above
            // the baseline.
            float barTop = bottom - (bottom - top) * Math.max(0, e.value) / max;
            canvas.drawRect(cx - barW / 2, barTop, cx + barW / 2, bottom, mBarPaint);
            canvas.drawText(String.valueOf(e.value), cx, barTop - textH / 2, mTextPaint);
            if (e.label != null) {
                canvas.drawText(e.label, cx, bottom + textH * 1.5f, mTextPaint);
            }
        }
    }
}
