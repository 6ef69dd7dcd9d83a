// Stand-in for ZXing IntentIntegrator: starts a QR scan for result and parses its answer.
package c.e.i.y.a;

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
public class a_2 {
    /** Intent action of the scanner screen. */
    public static final String SCAN_ACTION = "c.e.i.y.a.SCAN";
    /** Request code of every scan started here. */
    public static final int REQUEST_CODE = 0x5CA1;
    /** Result extra holding the scanned text. */
    public static final String EXTRA_RESULT = "RESULT";
    /** Scan extra: prompt shown by the scanner. */
    public static final String EXTRA_PROMPT = "PROMPT_MESSAGE";
    /** Scan extra: keep the scanner in its current orientation. */
    public static final String EXTRA_ORIENTATION_LOCKED = "SCAN_ORIENTATION_LOCKED";

    private final Activity activity;
    private boolean orientationLocked;
    private String prompt;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** Sets whether the scanner keeps its orientation. */
    public void a(boolean locked) {
        this.orientationLocked = locked;
    }

    /** Sets the prompt shown while scanning. */
    public void a(String prompt) {
        this.prompt = prompt;
    }

    /** Starts the scan. */
    public void a() {
        Intent intent = new Intent(SCAN_ACTION)
                .putExtra(EXTRA_PROMPT, prompt)
                .putExtra(EXTRA_ORIENTATION_LOCKED, orientationLocked);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Reads a scan's answer: null when {@code requestCode} is not {@link #REQUEST_CODE}, else the
     * result, whose text is null unless the scan ended with RESULT_OK and a text.
     */
    public static b_2 a(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        boolean ok = resultCode == Activity.RESULT_OK && data != null;
        return new b_2(ok ? data.getStringExtra(EXTRA_RESULT) : null);
    }
}
