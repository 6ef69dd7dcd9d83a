/*
 * Sends one JSON HTTP request to a URL passed through ServerAddress.resolve and returns the reply
 * as a String for callers to parse. A 200 reply gives the body, a 401 gives a small status/message
 * JSON object, an IOException gives a server-offline JSON object, and any other code gives an
 * empty string, which JSON parsers reject.
 */
package app.factory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {

    /**
     * doOut must be true whenever body is non-null, because getOutputStream throws a
     * ProtocolException otherwise, and that lands in the offline branch.
     */
    public String sendRequest(String urlString, String authValue, String method, Boolean doOut, Boolean doIn, String body) {
        HttpURLConnection con;

        try {
            URL url = new URL(ServerAddress.resolve(urlString));
            con = (HttpURLConnection) url.openConnection();

            con.setRequestMethod(method);
            con.setRequestProperty("authorization", authValue);
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("Accept", "application/json");
            if (doIn) con.setDoInput(doIn);
            if (doOut) con.setDoOutput(doOut);
            con.setUseCaches(false);


            if (body != null) {
                try (OutputStream os = con.getOutputStream()) {
                    byte[] input = body.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }
            }

            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                // readLine drops line breaks, so a multi-line body comes back joined into one
                // line; JSON still parses.
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
                in.close();

                return response.toString();
            } else if (con.getResponseCode() == 401) {
                // This object carries status "error", so callers that require status "success"
                // treat it as a failure.
                JSONObject status = new JSONObject();
                try {
                    status.put("status", "error");
                    status.put("message", "Unauthorized Request");
                } catch (JSONException jse) {
                    jse.printStackTrace();
                }
                return String.valueOf(status);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // This object has no status, data or access_token key, so MbpPriceTask falls to its
            // failure path on it.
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
        return "";
    }
}
