// Stand-in for ZXing IntentIntegrator: starts a QR scan for result and parses its answer.
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a scan as an activity for result: action {@link #SCAN_ACTION}, request code
 * {@link #REQUEST_CODE}, from the activity given to the constructor, so the answer reaches that
 * activity's {@code onActivityResult}.
 * <p>
 * How a scanner (or a host/test standing in for one) answers: it finishes with RESULT_OK and a
 * result Intent whose String extra {@link #EXTRA_RESULT} ("RESULT") holds the scanned text, for
 * request code {@link #REQUEST_CODE}. Under Robolectric, for example:
 * {@code shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
 * Activity.RESULT_OK, new Intent().putExtra("RESULT", text))}.
 */
public class IntentIntegrator {
    /** Intent action of the scanner screen. */
    public static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
    /** Request code of every scan started here. */
    public static final int REQUEST_CODE = 0x0000c0de;
    /** Result extra holding the scanned text. */
    public static final String EXTRA_RESULT = "RESULT";
    /** Scan extra: prompt shown by the scanner. */
    public static final String EXTRA_PROMPT = "PROMPT_MESSAGE";
    /** Scan extra: keep the scanner in its current orientation. */
    public static final String EXTRA_ORIENTATION_LOCKED = "SCAN_ORIENTATION_LOCKED";

    private final Activity activity;
    private boolean orientationLocked;
    private String prompt;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    /** Sets whether the scanner keeps its orientation. */
    public IntentIntegrator setOrientationLocked(boolean locked) {
        this.orientationLocked = locked;
        return this;
    }

    /** Sets the prompt shown while scanning. */
    public IntentIntegrator setPrompt(String prompt) {
        this.prompt = prompt;
        return this;
    }

    /** Starts the scan. */
    public void initiateScan() {
        Intent intent = new Intent(SCAN_ACTION)
                .putExtra(EXTRA_PROMPT, prompt)
                .putExtra(EXTRA_ORIENTATION_LOCKED, orientationLocked);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Reads a scan's answer: null when {@code requestCode} is not {@link #REQUEST_CODE}, else the
     * result, whose contents are null unless the scan ended with RESULT_OK and a text.
     */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        boolean ok = resultCode == Activity.RESULT_OK && intent != null;
        return new IntentResult(ok ? intent.getStringExtra(EXTRA_RESULT) : null);
    }
}
