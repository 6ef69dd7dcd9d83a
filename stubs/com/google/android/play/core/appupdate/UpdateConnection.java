// Own helper of the Play Core stand-in: the update service's connection, which runs its requests.
package com.google.android.play.core.appupdate;

/**
 * Connection to the update service (reached as {@link AppUpdateService#connection}). The service
 * lives in this process, so a request runs at once on the caller's thread; its task still answers
 * its listeners through their executors.
 */
public class UpdateConnection {
    /** Runs one request to the update service. */
    public void execute(UpdateInfoRequest request) {
        request.run();
    }
}
