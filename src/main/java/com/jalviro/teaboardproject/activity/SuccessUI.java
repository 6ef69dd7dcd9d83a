/*
 * Plays a success animation and, once it ends, schedules a FinishRunnable for this activity after
 * a delay. Only the end callback of the listener does any work.
 */
package com.jalviro.teaboardproject.activity;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.calvilor.handlers.FinishRunnable;

import com.airbnb.lottie.LottieAnimationView;
import com.jalviro.teaboardproject.R;

public class SuccessUI extends AppCompatActivity {

    //widgets
    public LottieAnimationView animationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success_ui);

        animationView = findViewById(R.id.successAnim);

        Animator.AnimatorListener animListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Runs only when the animation reaches its end; a cancelled animation never
                // schedules the runnable.
                finishAfterDelay(SuccessUI.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        animationView.addAnimatorListener(animListener);
    }

    public static void finishAfterDelay(SuccessUI ctx) {

        // The no-argument Handler is bound to the calling thread's looper, here the main thread,
        // and runs the FinishRunnable 3000 ms later.
        new Handler().postDelayed(new FinishRunnable(ctx), 3000);
    }
}
