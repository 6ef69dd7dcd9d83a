/*
 * Volley string request that adds the stored token as its Authorization header and asks for JSON.
 */
package app.factory.price;

import android.content.Context;

import app.db.DataAccess;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class AuthenticatedRequest extends StringRequest {
    public final RequestLogger logger;
    public final Context context;

    // Headers carrying the stored token
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        // The token is read from DataAccess each time Volley asks for headers, so a token saved
        // after the request was built is still the one sent.
        params.put("Authorization", new DataAccess(context).getToken());
        params.put("Accept", "application/json");
        return params;
    }

    public AuthenticatedRequest(RequestLogger logger, int method, String url,
                                Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, listener, errorListener);
        this.logger = logger;
        this.context = context;
    }
}
