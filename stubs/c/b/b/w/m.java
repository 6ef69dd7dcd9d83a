// Stand-in for Volley's Volley class: makes request queues.
package c.b.b.w;

import android.content.Context;

import c.b.b.p;

/** Request queue factory. */
public final class m {
    private m() {
    }

    /** Makes a new request queue (Volley.newRequestQueue). */
    public static p a(Context context) {
        return new p();
    }
}
