// Own helper of the Play Core stand-in: the update service's logger, writing to android.util.Log.
package com.google.android.play.core.appupdate;

import android.util.Log;

import java.util.Locale;

/** Logger of the update service (reached as {@link AppUpdateService#LOG}). */
public class UpdateLog {
    private final String tag;

    public UpdateLog(String tag) {
        this.tag = tag;
    }

    /** Logs {@code String.format(format, args)} at the given {@link Log} priority (4 = INFO, 6 = ERROR). */
    public void log(int priority, String format, Object[] args) {
        Log.println(priority, tag, String.format(Locale.US, format, args));
    }
}
