// Stand-in for AndroidX AlertDialog under its short name b.b.k.g, with its builder g.a_2.
package b.b.k;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

/** AlertDialog with the short names the code calls. */
public class g extends AlertDialog {

    /** The controller holding the message: d.f is the message, d.F its view once shown. */
    public final AlertController d = mAlert;

    protected g(Context context) {
        super(context);
    }

    /** setMessage. */
    public void a(CharSequence message) {
        setMessage(message);
    }

    /** setButton; which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
    public void a(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(which, text, listener);
    }

    /** AlertDialog.Builder under its short name; a() creates a dialog from the params in a. */
    public static class a_2 {

        public final AlertController.AlertParams a;

        public a_2(Context context) {
            a = new AlertController.AlertParams(context);
        }

        /** setView(layoutResId): the layout is inflated as the dialog's custom view. */
        public a_2 a(int layoutResId) {
            a.mViewLayoutResId = layoutResId;
            return this;
        }

        /** create. */
        public g a() {
            g dialog = new g(a.mContext);
            a.apply(dialog);
            return dialog;
        }
    }
}
