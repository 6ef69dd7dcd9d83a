// Stand-in for AndroidX AlertDialog: the framework AlertDialog, with a builder.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

/**
 * A framework AlertDialog (title, message, up to three buttons that call their listeners and
 * dismiss, a custom view findViewById reaches once shown).
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    /** Collects what the dialog gets; {@link #create()} puts it on a new dialog. */
    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonListener;
        private CharSequence negativeButtonText;
        private DialogInterface.OnClickListener negativeButtonListener;
        private boolean cancelable = true;
        /** Layout inflated as the dialog's custom view; 0 for none. */
        private int viewLayoutResId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveButtonText = text;
            positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeButtonText = text;
            negativeButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** The layout is inflated as the dialog's custom view. */
        public Builder setView(int layoutResId) {
            viewLayoutResId = layoutResId;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener);
            }
            if (negativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener);
            }
            dialog.setCancelable(cancelable);
            if (viewLayoutResId != 0) {
                dialog.setView(LayoutInflater.from(dialog.getContext()).inflate(viewLayoutResId, null));
            }
            return dialog;
        }
    }
}
