// Stand-in for Volley JsonArrayRequest: a request with an optional JSON array body, answered as a JSON array.
package c.b.b.w;

import c.b.b.n;
import c.b.b.q;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;

/** Request that sends {@code body} (if not null) as JSON and parses the answer as a JSONArray. */
public class g extends n<JSONArray> {
    private final JSONArray body;

    public g(int method, String url, JSONArray body, q.b_2<JSONArray> listener, q.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] body() {
        return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String bodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected JSONArray parse(String text) throws JSONException {
        return new JSONArray(text);
    }
}
