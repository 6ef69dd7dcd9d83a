// Stand-in for Play Core InstallException: an update-service error with its code.
package com.google.android.play.core.install;

/** Update-service error; -9 = service unavailable, -10 = app not owned. */
public class InstallException extends Exception {
    public InstallException(int errorCode) {
        super("Install Error(" + errorCode + ")");
    }
}
