package app.calvilor.handlers;

import android.content.DialogInterface;

import b.b.k.g;

/**
 * Dismisses the dialog given at construction, not the one passed to onClick.
 */
public final class DialogDismissListener implements
        DialogInterface.OnClickListener {

    private final g dialog;

    public DialogDismissListener(g dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface unused, int which) {
        dialog.dismiss();
    }
}
