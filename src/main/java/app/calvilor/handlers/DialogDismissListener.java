/*
 * Dismisses the AlertDialog supplied at construction when clicked, ignoring the DialogInterface
 * passed to onClick and which button was pressed.
 */
package app.calvilor.handlers;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissListener implements
        DialogInterface.OnClickListener {

    private final AlertDialog dialog;

    public DialogDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface unused, int which) {
        dialog.dismiss();
    }
}
