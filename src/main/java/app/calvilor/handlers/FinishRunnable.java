/*
 * Calls finish on the SuccessUI activity given at construction whenever the runnable is run.
 */
package app.calvilor.handlers;

import com.jalviro.teaboardproject.activity.SuccessUI;

public class FinishRunnable implements Runnable {

    public final SuccessUI activity;

    public FinishRunnable(SuccessUI activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
