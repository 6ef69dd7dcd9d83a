// Stand-in for AndroidX OnBackPressedDispatcher: a back press runs the activity's own onBackPressed().
package androidx.activity;

/**
 * Sends back presses to the fallback the activity gives, which is its onBackPressed(), so
 * activities that override it (and the framework's finish otherwise) handle the press.
 */
public class OnBackPressedDispatcher {

    private final Runnable fallbackOnBackPressed;

    public OnBackPressedDispatcher(Runnable fallbackOnBackPressed) {
        this.fallbackOnBackPressed = fallbackOnBackPressed;
    }

    public void onBackPressed() {
        fallbackOnBackPressed.run();
    }
}
