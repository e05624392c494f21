/*
 * Scales views in and out along a shared fast-out-slow-in curve over 600 ms. hide shrinks a view
 * to zero size and only then marks it GONE. show marks it VISIBLE first, then grows it to full
 * scale and reports to the caller's listener.
 */
package com.raltetor.txg.offer.utils;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class AnimUtils {

    private final static Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    public static void hide(View view) {
        ViewCompat.animate(view)
                .scaleX(0f)
                .scaleY(0f)
                .setInterpolator(INTERPOLATOR)
                .setDuration(600)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Runs only after the shrink ends, so the view keeps its layout space
                        // until then; the empty cancel handler leaves a cancelled hide visible at
                        // partial scale.
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                })
                .start();
    }

    public static void show(View view, ViewPropertyAnimatorListener listener) {
        // Set before animating so the growth can be seen; scale starts wherever it stands, so a
        // view already at 1 shows no change.
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view)
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(INTERPOLATOR)
                .setDuration(600)
                .setListener(listener)
                .start();
    }

}
