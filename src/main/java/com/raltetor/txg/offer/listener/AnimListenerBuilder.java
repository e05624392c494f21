/*
 * Wraps one ViewPropertyAnimatorListener that tracks whether the running animation has finished
 * and, when the state set through setNewState is 0, calls AnimUtils.hide on the animated view as
 * it ends.
 */
package com.raltetor.txg.offer.listener;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import com.raltetor.txg.offer.utils.AnimUtils;

public class AnimListenerBuilder {
    private int newState;
    private boolean isAnimFinish = false;// 辅助变量，指示动画是否完成所需的属性变化
    private ViewPropertyAnimatorListener listener = new ViewPropertyAnimatorListener() {
        public void onAnimationCancel(View view) {
        }
        public void onAnimationEnd(View view) {
            // newState is read at end time, so a value set at any point before the animation ends
            // is the one applied.
            if (newState == 0) {
                AnimUtils.hide(view);
            }
            isAnimFinish = true;
        }
        public void onAnimationStart(View view) {
            isAnimFinish = false;
        }
    };

    public ViewPropertyAnimatorListener build() {
        return listener;
    }

    public void setNewState(int newState) {
        this.newState = newState;
    }

    public boolean isAnimFinish() {
        return isAnimFinish;
    }
}
