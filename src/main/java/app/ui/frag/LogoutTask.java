/*
 * Background task that sends a POST logout request carrying the access token. Back on the UI
 * thread, it parses the reply as JSON and calls ProfileFragment.logout when the reply has a
 * "message" key. Otherwise it only clears the fragment's progress dialog.
 */
package app.ui.frag;

import android.os.AsyncTask;

import app.factory.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutTask extends AsyncTask<Void, Void, String> {

    public final String accessToken;
    public final ProfileFragment fragment;

    public LogoutTask(ProfileFragment fragment, String accessToken) {
        this.fragment = fragment;
        this.accessToken = accessToken;
    }

    @Override
    public String doInBackground(Void... voids) {
        final ApiRequest apiRequest = new ApiRequest();
        // Runs off the UI thread; the returned string is handed to onPostExecute unchanged.
        return apiRequest.sendRequest("https://api.backend.example/api/v1/logout", accessToken, "POST", true, true, null);
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // Only the presence of "message" is checked, not its value.
            JSONObject response = new JSONObject(s);
            boolean logoutDone = response.has("message");
            if (logoutDone) {
                ProfileFragment.logout(fragment);
            } else {
                // Any JSON response without "message" just dismisses the dialog.
                if (fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.dismiss();
                }
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON also ends here, leaving the user logged in with the
            // dialog dismissed.
            e.printStackTrace();
            fragment.progressDialog.dismiss();
        }
    }
}
