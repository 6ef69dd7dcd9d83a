// Stand-in for Firestore's write task: applies one write's mutations to the store.
package c.e.c.k.h0;

import c.e.a.a.j.h;
import c.e.c.k.j0.p.e;

import java.util.List;

/** Runnable for the client's queue: writes, then completes the source (or fails it on an error). */
public class u implements Runnable {
    private final a0 client;
    private final List<? extends e> mutations;
    private final h<Void> source;

    public u(a0 client, List<? extends e> mutations, h<Void> source) {
        this.client = client;
        this.mutations = mutations;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            client.write(mutations);
        } catch (RuntimeException e) {
            source.setException(e);
            return;
        }
        source.setResult(null);
    }
}
