package app.factory.price;

import android.view.View;

import c.e.a.b.s.b_2;

/**
 * Does the same as DismissDialogListener, closing the dialog on click.
 */
public final class DismissDialogClickListener implements View.OnClickListener {
    private final b_2 dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DismissDialogClickListener(b_2 dialog) {
        this.dialog = dialog;
    }
}
