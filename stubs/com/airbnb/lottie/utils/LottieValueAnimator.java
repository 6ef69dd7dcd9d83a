// Stand-in for Lottie's LottieValueAnimator: a linear ValueAnimator from 0 to 1 that reports to a public listener set.
package com.airbnb.lottie.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Listeners added straight to {@link #c_4} get start, end, cancel and repeat events.
 */
public class LottieValueAnimator extends ValueAnimator {

    /** The animation's listeners. */
    public final Set<Animator.AnimatorListener> c_4 = new CopyOnWriteArraySet<>();

    public LottieValueAnimator() {
        setFloatValues(0f, 1f);
        setInterpolator(new LinearInterpolator());
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (Animator.AnimatorListener l : c_4) {
                    l.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (Animator.AnimatorListener l : c_4) {
                    l.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (Animator.AnimatorListener l : c_4) {
                    l.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                for (Animator.AnimatorListener l : c_4) {
                    l.onAnimationRepeat(animation);
                }
            }
        });
    }
}
