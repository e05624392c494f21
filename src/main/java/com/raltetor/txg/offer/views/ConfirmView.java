/*
 * Draws a payment status icon on a canvas. animatedWithState picks a state and runs one
 * ValueAnimator whose value is written into progress. onDraw reads state and progress to draw the
 * frame. For Progressing the value is a start angle looping through 0 to 360 once per second. For
 * the other states it is a 0 to 1 fraction over 500 ms that draws the circle and the inner mark.
 */
package com.raltetor.txg.offer.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.raltetor.txg.offer.R;

/**
 * 支付结果图标：进行中为一段转动的圆弧，成功为绿圈加对勾，失败为红圈加叉，超时为橙圈加钟表指针。
 * animatedWithState 切换状态并用动画画出图形。
 */
public class ConfirmView extends View {

    /** 图标状态 */
    public enum State {
        Progressing, Success, Fail, TimeOut
    }

    /**
     * One stroked, round-capped Paint is shared by all shapes; only its color changes per state.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private State state = State.Progressing;
    private ValueAnimator animator;
    /** 进行中：圆弧起始角度；其他状态：图形画出的比例 0~1 */
    private float progress;

    public ConfirmView(Context context) {
        this(context, null);
    }

    public ConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void animatedWithState(State state) {
        this.state = state;
        // The old animator is cancelled so two animators never write progress at the same time.
        if (animator != null) {
            animator.cancel();
        }
        // Progressing repeats forever at constant speed, so the arc turns evenly until another
        // state is set.
        if (state == State.Progressing) {
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
        } else {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(500);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // progress is reset before start so the first frame does not reuse the previous state's
        // value.
        progress = 0f;
        animator.start();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // After detach the animation is not restarted on reattach; animatedWithState must be
        // called again.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Nothing is drawn when the drawable square is no wider than two strokes, since the radius
        // would be zero or negative.
        if (size <= stroke * 2) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The radius leaves one stroke width of margin. A 100 px square at density 2 has a stroke
        // of 8 px, so the radius is 50 - 8 = 42.
        float r = size / 2f - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);

        switch (state) {
            case Progressing:
                paint.setColor(getResources().getColor(R.color.orange));
                // A fixed 90 degree arc whose start angle follows progress, so it appears to spin.
                canvas.drawArc(oval, progress, 90, false, paint);
                break;
            case Success:
                paint.setColor(getResources().getColor(R.color.green));
                // Starting at -90 degrees, the circle grows clockwise from the top; at progress
                // 0.5 half of it is drawn.
                canvas.drawArc(oval, -90, 360 * progress, false, paint);
                // 对勾：两段折线按比例画出
                drawPolyline(canvas, new float[]{
                        cx - r * 0.45f, cy,
                        cx - r * 0.1f, cy + r * 0.35f,
                        cx + r * 0.45f, cy - r * 0.3f}, progress);
                break;
            case Fail:
                paint.setColor(getResources().getColor(R.color.red));
                canvas.drawArc(oval, -90, 360 * progress, false, paint);
                // Both diagonals grow out from the center, up to 0.35 r in each axis at the end.
                float d = r * 0.35f * progress;
                canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
                canvas.drawLine(cx + d, cy - d, cx - d, cy + d, paint);
                break;
            case TimeOut:
                paint.setColor(getResources().getColor(R.color.orange_light));
                canvas.drawArc(oval, -90, 360 * progress, false, paint);
                // 钟表：时针朝上、分针朝右
                canvas.drawLine(cx, cy, cx, cy - r * 0.5f * progress, paint);
                canvas.drawLine(cx, cy, cx + r * 0.35f * progress, cy, paint);
                break;
        }
    }

    /** 按 fraction（0~1）画出折线的前一部分，points 为依次的 x,y */
    private void drawPolyline(Canvas canvas, float[] points, float fraction) {
        // The total length of all segments; the fraction of it is then laid out along the segments
        // in order.
        float total = 0;
        for (int i = 2; i < points.length; i += 2) {
            total += (float) Math.hypot(points[i] - points[i - 2], points[i + 1] - points[i - 1]);
        }
        float remain = total * fraction;
        // Whole segments are drawn while length remains; the segment where it runs out is drawn in
        // part. For the check mark the segments are about 0.495 r and 0.851 r long. At fraction
        // 0.5 the first is drawn in full and the second to about 21%.
        for (int i = 2; i < points.length && remain > 0; i += 2) {
            float x0 = points[i - 2], y0 = points[i - 1], x1 = points[i], y1 = points[i + 1];
            float len = (float) Math.hypot(x1 - x0, y1 - y0);
            // t is capped at 1 so a segment shorter than the remaining length is drawn only up to
            // its end.
            float t = Math.min(1f, remain / len);
            canvas.drawLine(x0, y0, x0 + (x1 - x0) * t, y0 + (y1 - y0) * t, paint);
            remain -= len;
        }
    }
}
