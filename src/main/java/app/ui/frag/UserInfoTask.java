/*
 * Fetches the signed-in user's profile, authorized by a header value built from the token type and
 * access token. On the UI thread it dismisses HomeFragment's progress dialog. If the reply has the
 * data.user.attributes.uin path, it stores that UIN as a new EXTRA_DETAILS row and calls
 * loadUserInfo so the UIN is displayed.
 */
package app.ui.frag;

import android.content.ContentValues;
import android.os.AsyncTask;

import app.db.ExtraDetailsDao;
import app.factory.ApiRequester;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoTask extends AsyncTask<Void, Void, String> {

    public final String accessToken, tokenType;
    public final HomeFragment fragment;

    public UserInfoTask(HomeFragment fragment, String tokenType, String accessToken) {
        this.fragment = fragment;
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }

    @Override
    public String doInBackground(Void... voids) {
        // For example, token type "Bearer" and token "abc" give "Bearer abc".
        final String s = tokenType + " " + accessToken;
        final ApiRequester apiRequester = new ApiRequester();
        String res = apiRequester.fetchJson("https://api.backend.example/api/v1/me", s);
        return res;
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        // The fetch is over whatever it returned, so the fragment's progress dialog goes.
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        try {
            // A non-JSON response only logs a JSONException, and no UIN is shown.
            JSONObject response = new JSONObject(s);
            // A JSON reply without "data" stores nothing, and the UIN stays blank.
            if (response.has("data")) {
                JSONObject data = response.getJSONObject("data");
                JSONObject user = data.getJSONObject("user");
                JSONObject attributes = user.getJSONObject("attributes");
                String uin = attributes.getString("uin");
                ExtraDetailsDao extraDetailsDao = fragment.userRepository.extraDetailsDao;
                ContentValues values = new ContentValues();
                values.put("uin", uin);
                // The insert goes into the repository the fragment keeps open. loadUserInfo then
                // finds a non-empty UIN in the first row and displays it instead of starting
                // another fetch.
                extraDetailsDao.database.insert("EXTRA_DETAILS", null, values);
                fragment.loadUserInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
