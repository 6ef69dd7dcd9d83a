// Stand-in for Play Core's request-update-info call: asks the update service about one package.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.tasks.TaskCompletionSource;

/**
 * One update-info request, run by the service connection. It answers as the update service does:
 * no update available (1) unless the system property {@code teaboard.update.available} is "true",
 * which reports an update as available (2). The service answers only for the app's own package
 * (error -10 otherwise).
 */
public class UpdateInfoRequest implements Runnable {
    /** System property that makes the service report an available update. */
    public static final String UPDATE_AVAILABLE_PROPERTY = "teaboard.update.available";

    private final AppUpdateService service;
    private final TaskCompletionSource<AppUpdateInfo> source;
    private final String packageName;
    private final TaskCompletionSource<AppUpdateInfo> answer;

    /** {@code source} is failed when the request is refused; {@code answer} gets the update info. */
    public UpdateInfoRequest(AppUpdateService service, TaskCompletionSource<AppUpdateInfo> source, String packageName,
                             TaskCompletionSource<AppUpdateInfo> answer) {
        this.service = service;
        this.source = source;
        this.packageName = packageName;
        this.answer = answer;
    }

    @Override
    public void run() {
        if (!packageName.equals(service.context.getPackageName())) {
            source.getTask().setException(new InstallException(-10));
            return;
        }
        boolean available = Boolean.parseBoolean(System.getProperty(UPDATE_AVAILABLE_PROPERTY));
        answer.getTask().setResult(new AppUpdateInfo(available ? 2 : 1));
    }
}
