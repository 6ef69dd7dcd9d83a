// The app's start under Robolectric, its host here: starts the backend stand-in on this machine,
// launches the manifest's launcher activity and prints each screen it reaches until the login
// screen shows. Run it with `mvn -q test-compile exec:java@start`.
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.factory.ServerAddress;

import backend.BackendServer;

import com.google.android.play.core.appupdate.AppUpdateService;
import com.jalviro.teaboardproject.activity.LoginUI;
import com.jalviro.teaboardproject.activity.Splash;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        BackendServer server = BackendServer.start(0);
        System.setProperty(ServerAddress.PROPERTY, server.url());
        System.out.println("Backend stand-in: " + server.url());
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Runs the main looper as the host would, in steps of 100 ms, and opens every activity the
     * app starts, until LoginUI shows or 30 s of app time pass.
     */
    @Test
    public void start() {
        // The device has the Play Store, whose service answers the update check.
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = AppUpdateService.PLAY_STORE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playStore);
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        print(screen);
        for (int step = 0; step < 300 && !(screen instanceof LoginUI); step++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(classOf(next), next).setup().get();
                print(screen);
            }
        }
        if (!(screen instanceof LoginUI)) {
            throw new AssertionError("The login screen did not show");
        }
    }

    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (title: " + activity.getTitle() + ")");
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  | " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
