// Stand-in for Play Core AppUpdateInfo: what the update service answers about the app.
package com.google.android.play.core.appupdate;

/** Update info as the update service made it. */
public class AppUpdateInfo {
    /** Update availability: 1 = no update available, 2 = update available, 3 = update in progress. */
    private final int updateAvailability;

    public AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    /** Update availability: 1 = no update available, 2 = update available, 3 = update in progress. */
    public int updateAvailability() {
        return updateAvailability;
    }
}
