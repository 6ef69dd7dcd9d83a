/*
 * Click handler that shows the profile fragment's progress dialog with a logging-out message, then
 * starts a LogoutTask with the fragment's session token.
 */
package app.ui.frag;

import android.view.View;

import com.jalviro.teaboardproject.R;

public class LogoutClickListener implements View.OnClickListener {

    public final ProfileFragment fragment;

    public LogoutClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final String accessToken = fragment.sessionHelper.getToken();
        final String message = fragment.getResources().getString(R.string.profileFragLoggingOut);
        fragment.progressDialog.setMessage(message);
        fragment.progressDialog.show();
        // The dialog stays up until LogoutTask's onPostExecute dismisses it or logs out.
        new LogoutTask(fragment, accessToken).execute();
    }
}
