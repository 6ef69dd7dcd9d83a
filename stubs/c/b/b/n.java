// Stand-in for Volley Request: one HTTP request whose answer or error goes to its listeners.
package c.b.b;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * An HTTP request, sent by a {@link p} queue. Subclasses turn the answer text into {@code T}.
 * Methods follow Volley: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE.
 */
public abstract class n<T> {
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE"};
    /** Connect and read timeout, as Volley's default. */
    private static final int TIMEOUT_MS = 2500;

    private final int method;
    private final String url;
    private final q.b_2<T> listener;
    private final q.a_2 errorListener;

    public n(int method, String url, q.b_2<T> listener, q.a_2 errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** Extra request headers (Volley getHeaders). */
    public Map<String, String> l() {
        return new HashMap<>();
    }

    /** Body to send, or null for none. */
    public byte[] body() {
        return null;
    }

    /** Content type of {@link #body()}. */
    public String bodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** Turns the answer text into the listener's type. */
    protected abstract T parse(String text) throws Exception;

    /**
     * Sends the request on the calling thread and returns what delivers the outcome: the parsed
     * answer to the listener, or a {@link u} to the error listener.
     */
    Runnable perform() {
        try {
            T response = parse(fetch());
            return () -> listener.a(response);
        } catch (u e) {
            return () -> errorListener.a(e);
        } catch (Exception e) {
            u error = new u(e);
            return () -> errorListener.a(error);
        }
    }

    private String fetch() throws IOException, u {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(METHODS[method]);
            for (Map.Entry<String, String> header : l().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = body();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", bodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new u("HTTP " + status + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return bytes.toString(StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
