// The one setting that points every backend and aggregator URL at another server.
package app.factory;

public class ServerAddress {
    /**
     * System property holding the server's scheme, host and port, e.g. "http://127.0.0.1:8089".
     * Unset, the code's own URLs are used as they are.
     */
    public static final String PROPERTY = "teaboard.backend";

    /**
     * Swaps the scheme, host and port of url for the set server's, keeping the path.
     */
    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }
}
