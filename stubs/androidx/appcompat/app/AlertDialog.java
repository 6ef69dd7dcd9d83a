// Stand-in for AndroidX AlertDialog: the framework AlertDialog, with its message kept in an AlertController.
package androidx.appcompat.app;

import android.content.Context;
import android.os.Bundle;

/**
 * A framework AlertDialog (title, message, up to three buttons that call their listeners and
 * dismiss, a custom view findViewById reaches once shown). b.b.k.g is this type under short names.
 */
public class AlertDialog extends android.app.AlertDialog {

    /** The message lives here, so a message written to the controller before show() is shown. */
    protected final AlertController mAlert = new AlertController();

    protected AlertDialog(Context context) {
        super(context);
    }

    @Override
    public void setMessage(CharSequence message) {
        mAlert.f = message;
        super.setMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setMessage(mAlert.f);
        super.onCreate(savedInstanceState);
        mAlert.F = findViewById(android.R.id.message);
    }

    public static class Builder {

        private final AlertController.AlertParams params;

        public Builder(Context context) {
            params = new AlertController.AlertParams(context);
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(params.mContext);
            params.apply(dialog);
            return dialog;
        }
    }
}
