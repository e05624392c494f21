/*
 * Bottom-anchored dialog that slides its content view up when shown and down before it closes.
 * show() sets gravity and size, then waits for the first pre-draw so the measured height is known.
 * dismiss() animates the view out and only then calls the real dismiss. The dismissing flag makes
 * repeated dismiss calls during the slide-out do nothing, and show() clears it.
 */
package com.raltetor.txg.offer.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * 从底部滑出的对话框：宽度占满屏幕，高度由 heightParam 给出（像素或 WRAP_CONTENT），
 * 内容用 setContentView(View) 放入。inDuration/outDuration 为滑入、滑出的毫秒数。
 */
public class MyDialog extends Dialog {

    /**
     * Durations are in milliseconds and both start at 0.
     */
    private int inDuration;
    private int outDuration;
    /**
     * A pixel height or a LayoutParams constant such as WRAP_CONTENT, applied on the next show().
     */
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private View contentView;
    /**
     * True from the start of the slide-out animation until the next show().
     */
    private boolean dismissing;

    public MyDialog(Context context, int theme) {
        super(context, theme);
    }

    public void inDuration(int duration) {
        inDuration = duration;
    }

    public void outDuration(int duration) {
        outDuration = duration;
    }

    public void heightParam(int height) {
        this.height = height;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The view is kept so the animations can move it. Only this overload records it, so
        // content set by layout id leaves it null and no animation runs.
        contentView = view;
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Gravity and size are set before super.show(), so the window appears at the bottom at
        // full width.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        dismissing = false;
        super.show();
        if (contentView != null) {
            // 量好高度后从底部滑入
            contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself at once, so the slide-in runs on the first frame
                    // only, not on every redraw.
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The view starts one full content height below its place, for example 400 px
                    // down for a 400 px panel, and then animates back to 0.
                    contentView.setTranslationY(contentView.getHeight());
                    contentView.animate().translationY(0).setDuration(inDuration).start();
                    // Returning true lets this frame draw, at the offset just set.
                    return true;
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // With no view, a dialog that is not showing, or an out duration of zero or less, the
        // dialog closes at once without animation.
        if (contentView == null || !isShowing() || outDuration <= 0) {
            super.dismiss();
            return;
        }
        // A second dismiss during the slide-out is ignored, so the end action is scheduled only
        // once.
        if (dismissing) {
            return;
        }
        dismissing = true;
        // 滑出到底部后再真正关闭
        contentView.animate().translationY(contentView.getHeight()).setDuration(outDuration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // 页面已经关掉时窗口已被移除，不再关闭
                        if (contentView.isAttachedToWindow()) {
                            MyDialog.super.dismiss();
                        }
                    }
                }).start();
    }
}
