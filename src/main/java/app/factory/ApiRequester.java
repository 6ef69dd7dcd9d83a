/*
 * Sends a blocking HTTP request with HttpURLConnection's default method, GET, using the given
 * token as the authorization header, and returns the response body as one string. A 200 body is
 * returned as read. A 401 and any IOException are turned into small JSON objects built here, so
 * callers get an error in JSON form. Any other status gives an empty string.
 */
package app.factory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequester
{
    public ApiRequester()
    {

    }

    /**
     * The url goes through ServerAddress.resolve before use, and token is sent unchanged, so any
     * scheme prefix must already be part of it.
     */
    public String fetchJson(String url, String token)
    {
        // Stays empty when the status is neither 200 nor 401, e.g. 404 or 500, because neither
        // branch below runs.
        String response = "";
        try
        {
            URL murl = new URL(ServerAddress.resolve(url));
            HttpURLConnection conn = (HttpURLConnection) murl.openConnection();
            conn.setRequestProperty("authorization", token);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");

            conn.setUseCaches(false);

            // getResponseCode sends the request and waits for it; an unreachable host surfaces
            // here as an IOException.
            int responseCode = conn.getResponseCode();
            BufferedReader reader = null;
            if (responseCode == 200)
            {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response1 = new StringBuilder();
                String responseLine = null;
                // Lines are appended without their line breaks, so a multi-line body comes back
                // joined into one line.
                while ((responseLine = reader.readLine()) != null)
                {
                    response1.append(responseLine);
                }
                reader.close();
                response = response1.toString();
            }
            else if (responseCode == 401)
            {
                // For a 401 the server's body is not read; callers get status error and a fixed
                // message instead.
                JSONObject obj = new JSONObject();
                try
                {
                    obj.put("status", "error");
                    obj.put("message", "Unauthorized Request");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                response = String.valueOf(obj);
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            // Any IOException, from a malformed URL to a failed connection, yields this offline
            // object. Its keys (title, message, button and two flag fields) differ from the 401
            // shape.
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

        return response;
    }
}
