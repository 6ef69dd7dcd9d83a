// Own helper of the Play Core stand-in: the update service's connection, which runs its requests.
package c.e.a.c.a.a;

/**
 * Connection to the update service (reached as {@link i#a}). The service lives in this process,
 * so a request runs at once on the caller's thread; its task still answers its listeners through
 * their executors.
 */
public class UpdateConnection {
    /** Runs one request to the update service. */
    public void a(g request) {
        request.run();
    }
}
