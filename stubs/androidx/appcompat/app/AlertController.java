// Stand-in for AndroidX AlertController: the message state of an AlertDialog and a builder's params.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.TextView;

/** Holds an AlertDialog's message; the dialog shows whatever is in {@link #f} when it is shown. */
public class AlertController {

    /** The message; set before show() it is the one shown. */
    public CharSequence f;

    /** The message view once the dialog is shown, else null. */
    public TextView F;

    /** What a builder collects; {@link #apply} puts it on the dialog it creates. */
    public static class AlertParams {

        public final Context mContext;

        /** Title. */
        public CharSequence f;

        /** Message. */
        public CharSequence h;

        /** Positive button text and listener. */
        public CharSequence i;
        public DialogInterface.OnClickListener j;

        /** Negative button text and listener. */
        public CharSequence k;
        public DialogInterface.OnClickListener l;

        /** Cancelable. */
        public boolean m = true;

        /** Layout inflated as the dialog's custom view; 0 for none. */
        public int mViewLayoutResId;

        public AlertParams(Context context) {
            mContext = context;
        }

        public void apply(AlertDialog dialog) {
            if (f != null) {
                dialog.setTitle(f);
            }
            if (h != null) {
                dialog.setMessage(h);
            }
            if (i != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, i, j);
            }
            if (k != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, k, l);
            }
            dialog.setCancelable(m);
            if (mViewLayoutResId != 0) {
                dialog.setView(LayoutInflater.from(dialog.getContext()).inflate(mViewLayoutResId, null));
            }
        }
    }
}
