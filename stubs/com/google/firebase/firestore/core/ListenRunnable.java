// Stand-in for Firestore's listen task: starts a document listener.
package c.e.c.k.h0;

/** Runnable for the client's queue: registers the listener, which gets the document at once. */
public class y implements Runnable {
    private final a0 client;
    private final k0 listener;

    public y(a0 client, k0 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        client.listen(listener);
    }
}
