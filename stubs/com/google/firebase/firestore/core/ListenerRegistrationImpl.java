// Stand-in for Firestore's ListenerRegistrationImpl: the registration of one document listener.
package c.e.c.k.h0;

import c.e.c.k.r;

/** ListenerRegistrationImpl. */
public class g0 implements r {
    private final a0 client;
    private final k0 queryListener;
    private final l<?> asyncListener;

    public g0(a0 client, k0 queryListener, l<?> asyncListener) {
        this.client = client;
        this.queryListener = queryListener;
        this.asyncListener = asyncListener;
    }

    @Override
    public void remove() {
        asyncListener.mute();
        client.c_4.a(() -> client.stopListening(queryListener));
    }
}
