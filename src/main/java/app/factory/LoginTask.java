/*
 * Logs a factory user in and stores their session locally. doInBackground posts the credentials as
 * a form, onPostExecute takes access_token and token_type from the JSON reply, and fetchProfile
 * checks connectivity, then runs a second background task that loads the profile, accepts only the
 * broker or shg role, writes factories, the user and the token through the three DAOs, and starts
 * GrowerSyncTask. The failures shown here end in LoginUI.showLoginFailed or showNoInternetDialog,
 * so the context passed in must be a LoginUI. The DAOs are opened in the constructor, before any
 * task step runs.
 */
package app.factory;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import app.db.FactoriesDao;
import app.db.TokenDao;
import app.db.UserRepository;

import com.jalviro.teaboardproject.activity.LoginUI;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends AsyncTask<Void, Void, String> {

    /**
     * Must be a LoginUI activity, because the result paths cast it.
     */
    public Context context;
    public String email, password;
    public TokenDao userDb;
    public UserRepository userRepository;
    public FactoriesDao factoryDb;

    /**
     * Opens the databases immediately, on the calling thread.
     */
    public LoginTask(Context context, String email, String password) {
        this.context = context;
        this.email = email;
        this.password = password;
        initDatabases();
    }

    /**
     * Leaves email and password null; fetchProfile does not read them.
     */
    public LoginTask(Context context) {
        this.context = context;
        initDatabases();

    }

    /**
     * An SQLException from any open is printed and the later opens in this block are skipped, so
     * some DAOs may stay closed.
     */
    public final void initDatabases() {
        userDb = new TokenDao(context);
        userRepository = new UserRepository(context);
        factoryDb = new FactoriesDao(context);
        try {
            userDb.open();
            userRepository.open();
            factoryDb.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String doInBackground(Void... voids) {
        URL url;
        HttpURLConnection con;

        // Sent as a form body, not JSON; type is always sent as factory.
        HashMap<String, String> postDataMap = new HashMap<>();
        postDataMap.put("email", email);
        postDataMap.put("password", password);
        postDataMap.put("type", "factory");

        StringBuilder response = new StringBuilder();

        // Create the connection and POST the parameters
        try {
            url = new URL(ServerAddress.resolve("https://backend.example/api/v1/auth/login"));
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            String postParameter;

            OutputStream os = con.getOutputStream();
            BufferedWriter writer =
                    new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            StringBuilder data = new StringBuilder();

            boolean flag = true;
            for (Map.Entry<String, String> s : postDataMap.entrySet()) {
                if (flag) {
                    flag = false;
                } else {
                    data.append("&");
                }
                data.append(URLEncoder.encode(s.getKey(), "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(s.getValue(), "UTF-8"));
            }

            postParameter = data.toString();
            writer.write(postParameter);
            writer.flush();
            // Closing the writer completes the body before getResponseCode sends the request and
            // waits for the reply.
            writer.close();
            os.close();

            // Only a 200 answer carries a body; otherwise an empty string is returned
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));

                response = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // This offline object lacks access_token, so onPostExecute shows the login failure for
            // it.
            JSONObject status = new JSONObject();
            try {
                status.put("error", "false");
                status.put("title", "Server offline");
                status.put("message", "Sorry! Currently our server is offline.\nPlease come back later!");
                status.put("button", "OK");
                status.put("if", "off");
            } catch (JSONException jse) {
                jse.printStackTrace();
            }
            return String.valueOf(status);
        }
        // Empty after a non-200 reply; new JSONObject("") then throws in onPostExecute and the
        // failure is shown.
        return response.toString();
    }

    // Now we got the response from POST REQUEST.
    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // A reply with access_token but no token_type throws JSONException here, which also
            // shows the failure.
            JSONObject jsonObjectLogin = new JSONObject(s);
            if (jsonObjectLogin.has("access_token")) {
                fetchProfile(jsonObjectLogin.getString("access_token"),
                        jsonObjectLogin.getString("token_type"));

            } else {
                ((LoginUI) context).showLoginFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ((LoginUI) context).showLoginFailed();
        }
    }

    public final void fetchProfile(final String authToken, String tokenType) {
        // Joins type and token with one space, e.g. Bearer and abc123 give "Bearer abc123", used
        // as the authorization value for the profile request and for GrowerSyncTask.
        final String authValue = tokenType + " " + authToken;

        // Check the internet connection
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager or no active network counts as offline and shows the
        // no-internet dialog instead of sending the request.
        boolean connected = false;
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isConnected();
        }

        if (connected) {
            // Its onPostExecute runs on the main thread, so it can call LoginUI and start the next
            // task directly.
            AsyncTask<Void, Void, String> fetchProfile = new AsyncTask<Void, Void, String>() {
                @Override
                public String doInBackground(Void... voids) {
                    ApiRequester apiRequest = new ApiRequester();
                    return apiRequest.fetchJson("https://backend.example/api/v1/me", authValue);
                }

                @Override
                public void onPostExecute(String s) {
                    super.onPostExecute(s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // A response without "data", such as the 401 or offline objects, shows the
                        // failure.
                        if (jsonObject.has("data")) {
                            // Only the first role is checked; an empty roles array throws and the
                            // failure is shown.
                            String role = jsonObject.getJSONObject("data")
                                    .getJSONObject("user")
                                    .getJSONObject("relationships")
                                    .getJSONObject("roles")
                                    .getJSONArray("data")
                                    .getJSONObject(0)
                                    .getString("name");
                            // If the user was eligible to this APPLICATION
                            if (role.toLowerCase().equalsIgnoreCase("broker") || role.toLowerCase().equalsIgnoreCase("shg")) {

                                // Get the Elements
                                JSONObject user = jsonObject.getJSONObject("data")
                                        .getJSONObject("user")
                                        .getJSONObject("attributes");

                                // factories sits beside user under data, not inside user.
                                JSONObject factoryList = jsonObject.getJSONObject("data");

                                // Title-cases the lowercased name: a character is uppercased when
                                // the one before it is a space, and prev starts as a space so the
                                // first character counts. For example "JOHN  DOE " becomes "John
                                // Doe " and trim drops the edges, giving "John  Doe"; inner runs
                                // of spaces are kept.
                                String name = user.getString("name").toLowerCase();
                                StringBuffer str = new StringBuffer();
                                char prev = ' ';
                                for (int i = 0; i < name.length(); i++) {
                                    str.append(prev == ' ' && name.charAt(i) != ' ' ? Character.toUpperCase(name.charAt(i)) : name.charAt(i));
                                    prev = name.charAt(i);
                                }
                                name = str.toString().trim();

                                String email = user.getString("email");
                                String mobile = user.getString("phone");
                                String unique = jsonObject.getJSONObject("data").getJSONObject("user").getString("uuid");
                                String userId = jsonObject.getJSONObject("data").getJSONObject("user").getString("id");
                                String qr_code = user.getString("qr_image");
                                String uin = user.getString("uin");
                                JSONArray factories = factoryList.getJSONArray("factories");
                                // Each factory row is inserted as soon as it is read, so a
                                // JSONException partway leaves the earlier rows stored.
                                for (int i = 0; i < factories.length(); i++) {
                                    JSONObject currentFactory = factories.getJSONObject(i);

                                    String factoryName = currentFactory.getString("name");
                                    String gst = currentFactory.getString("rc_number");
                                    String id = currentFactory.getString("id");
                                    factoryDb.insertFactory(factoryName, gst, id);
                                }
                                // The user row is written after the factories, so a malformed
                                // factory entry leaves no user stored without a token.
                                userRepository.insertUser(userId, unique, name, email, mobile, role, qr_code, uin);
                                // factoryDb is closed here, after its last insert; userRepository
                                // and userDb are not closed in this method.
                                factoryDb.close();
                                // The token is saved last, after the factory and user rows.
                                userDb.insertUser(authToken, tokenType);
                                // Start Synchronising
                                new GrowerSyncTask(((LoginUI) context), authValue, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                ((LoginUI) context).showLoginFailed();
                            }
                        } else {
                            ((LoginUI) context).showLoginFailed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ((LoginUI) context).showLoginFailed();
                    }
                }
            };

            // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks rather
            // than queueing behind them on the serial default executor.
            fetchProfile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            ((LoginUI) context).showNoInternetDialog();
        }
    }

}
