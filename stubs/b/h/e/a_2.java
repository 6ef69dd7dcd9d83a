// Stand-in for AndroidX ContextCompat under its short name b.h.e.a_2.
package b.h.e;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a_2 extends ContextCompat {

    /** checkSelfPermission. */
    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}
