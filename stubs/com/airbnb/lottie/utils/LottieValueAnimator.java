// Stand-in for Lottie's LottieValueAnimator: a linear ValueAnimator from 0 to 1 that reports to its own listener set.
package com.airbnb.lottie.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Listeners added with {@link #addListener} get start, end, cancel and repeat events.
 */
public class LottieValueAnimator extends ValueAnimator {

    /** The animation's listeners. */
    private final Set<Animator.AnimatorListener> listeners = new CopyOnWriteArraySet<>();

    public LottieValueAnimator() {
        setFloatValues(0f, 1f);
        setInterpolator(new LinearInterpolator());
        super.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (Animator.AnimatorListener l : listeners) {
                    l.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (Animator.AnimatorListener l : listeners) {
                    l.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (Animator.AnimatorListener l : listeners) {
                    l.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                for (Animator.AnimatorListener l : listeners) {
                    l.onAnimationRepeat(animation);
                }
            }
        });
    }

    /**
     * Only addListener goes to the set here, while Lottie also routes removeListener and
     * removeAllListeners to it; the inherited removal methods in this stub never reach these
     * listeners.
     */
    @Override
    public void addListener(Animator.AnimatorListener listener) {
        listeners.add(listener);
    }
}
