// Stand-in for Volley StringRequest: a request answered as text.
package c.b.b.w;

import c.b.b.n;
import c.b.b.q;

/** Request whose answer is the response body as a String. */
public class j extends n<String> {
    public j(int method, String url, q.b_2<String> listener, q.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected String parse(String text) {
        return text;
    }
}
