/*
 * Pulls the grower list from the server in the background, stores each grower locally, then
 * refreshes on the main thread whichever screen started the task. The constructor opens the
 * GrowersDao. doInBackground POSTs the body with the token, turns a success response into
 * addGrower calls and closes the database. onPostExecute branches on the context's class: HomeUI
 * reloads its home fragment, MyGrowersUI reloads its grower list, and LoginUI records the login
 * and moves on to HomeUI. The database is opened only in the constructor and closed only at the
 * end of doInBackground.
 */
package app.factory;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import app.db.GrowersDao;
import app.db.LanguageDao;
import app.ui.frag.HomeFragment;

import com.jalviro.teaboardproject.activity.HomeUI;
import com.jalviro.teaboardproject.activity.LoginUI;
import com.jalviro.teaboardproject.activity.MyGrowersUI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrowerSyncTask extends AsyncTask<Void, Void, String>
{
    /**
     * Also picks the post-execute branch; a context of any other class gets no UI update.
     */
    public Context context;

    public String body;
    public String token;
    public GrowersDao growerDatabase;

    /**
     * The DAO is created and opened on the thread that builds the task; an SQLException from open
     * is printed, not rethrown.
     */
    public GrowerSyncTask(Context context, String token, String body)
    {
        this.context = context;
        this.token = token;
        this.body = body;

        growerDatabase = new GrowersDao(context);
        try
        {
            growerDatabase.open();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... param)
    {
        String body = this.body;
        String token = this.token;

        String response = "";
        try
        {
            // The endpoint address goes through ServerAddress.resolve before the URL is built.
            URL url = new URL(ServerAddress.resolve("https://api.example/api/v1/brokers/grower-sync"));
            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            con.setRequestMethod("POST");

            // A null token leaves the authorization header out entirely.
            if (token != null)
            {
                con.setRequestProperty("authorization", token);
            }

            con.setRequestProperty("Content-Type", "application/json; utf-8");
            con.setRequestProperty("Accept", "application/json");

            con.setDoInput(true);
            con.setDoOutput(true);

            // With a null body nothing is written before the response is read.
            if (body != null)
            {
                // try-with-resources closes the stream, finishing the request body before
                // getResponseCode is called.
                try (OutputStream os = con.getOutputStream())
                {
                    // Encoded as UTF-8 to match the charset named in Content-Type.
                    byte[] input = body.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }
            }

            // A 401 or 422 becomes local JSON whose status is Unauthorized or error, so neither
            // can reach the grower import below.
            int responseCode = con.getResponseCode();
            BufferedReader br = null;
            if (responseCode == 200)
            {
                br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder response1 = new StringBuilder();
                String responseLine = null;
                while ((responseLine = br.readLine()) != null)
                {
                    response1.append(responseLine);
                }
                br.close();
                response = response1.toString();
            }
            else if (responseCode == 401)
            {
                JSONObject obj = new JSONObject();
                try
                {
                    obj.put("status", "Unauthorized");
                    obj.put("message", "Unauthorized Request");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                response = String.valueOf(obj);
            }
            else if (responseCode == 422)
            {
                // The type field carries the status code as a string, 422.
                JSONObject obj = new JSONObject();
                try
                {
                    obj.put("status", "error");
                    obj.put("type", "422");
                    obj.put("message", "The given combination is invalid or doesn't exist with us.");
                }
                catch (JSONException ex)
                {
                    ex.printStackTrace();
                }

                response = String.valueOf(obj);
            }
            else if (con.getErrorStream() != null)
            {
                // Any other code reads the error stream, if the server sent a body; without one the
                // response stays empty. Lines are joined without newlines, as in the 200 branch.
                br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
                StringBuilder response1 = new StringBuilder();
                String responseLine = null;
                while ((responseLine = br.readLine()) != null)
                {
                    response1.append(responseLine);
                }
                br.close();
                response =response1.toString();
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            // This offline object has no status key, so the parsing below skips the database step.
            JSONObject obj = new JSONObject();
            try
            {
                obj.put("error", "false");
                obj.put("title", "Server offline");
                obj.put("message", "Sorry! Currently our server is offline.\nPlease come back later!");
                obj.put("button", "OK");
                obj.put("if", "off");
            }
            catch (JSONException exx)
            {
                exx.printStackTrace();
            }
            response = String.valueOf(obj);
        }

        Log.d("devuser", "doInBackground: " + response);

        try
        {
            // The response is parsed whatever its source. An empty response, as when a non-200
            // status has no error body, makes this throw JSONException, which is only printed.
            JSONObject responseObj = new JSONObject(response);
            if (responseObj.has("status"))
            {
                String status = responseObj.getString("status");
                // Only a status of success imports growers, in any letter case; e.g. SUCCESS also
                // passes.
                if (status.equalsIgnoreCase("success"))
                {
                    JSONArray arr = responseObj.getJSONArray("data");
                    // Each element needs grower_name and grower_id. A missing key throws and ends
                    // the loop, leaving the growers before it already added.
                    for (int i = 0; i < arr.length(); i++)
                    {
                        JSONObject newObj = arr.getJSONObject(i);
                        String name = newObj.getString("grower_name");
                        String id = newObj.getString("grower_id");

                        growerDatabase.addGrower(name, id, true);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Reached after both a successful import and a parse failure, because the JSONException is
        // caught above; the close goes through the DAO's public database field.
        growerDatabase.database.close();

        // The result is always null; onPostExecute does not use it and relies on what was written
        // to the database.
        return null;
    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        // Runs on the main thread; each branch first dismisses the activity's progress dialog if
        // it is still showing.
        if(context instanceof HomeUI)
        {
            if(((HomeUI) context).progressDialog.isShowing())
            {
                ((HomeUI) context).progressDialog.dismiss();
            }
            ((HomeUI)context).loadFragment(new HomeFragment());
        }
        else if(context instanceof MyGrowersUI)
        {
            // The growers list is cleared before loadGrowers is called, and the adapter is
            // notified only after both.
            if(((MyGrowersUI) context).progressDialog.isShowing())
            {
                ((MyGrowersUI) context).progressDialog.dismiss();
            }
            ((MyGrowersUI)context).growers.clear();
            ((MyGrowersUI)context).loadGrowers();
            ((MyGrowersUI)context).growerAdapter.notifyDataSetChanged();
        }
        else if(context instanceof LoginUI)
        {
            // Login moves on to HomeUI and finishes LoginUI even when the database cannot be
            // opened; only the setLogged call depends on opened.
            LoginUI loginUI = (LoginUI) context;
            // mark the user as logged in once the local database could be opened
            loginUI.databaseHelper = new LanguageDao(loginUI);
            boolean opened;
            try
            {
                loginUI.databaseHelper.open();
                opened = true;
            }
            catch (SQLException e)
            {
                e.printStackTrace();
                opened = false;
            }
            if (opened)
            {
                Log.d("devuser", "setUserLogged: init");
                loginUI.databaseHelper.setLogged("yes");
            }
            ((LoginUI)context).startActivity(new Intent(context, HomeUI.class));
            ((LoginUI)context).finish();
        }

    }
}
