package app.factory.price;

import android.view.View;

import c.e.a.b.s.b_2;

/**
 * Closes the given dialog on any click.
 */
public final class DismissDialogListener implements View.OnClickListener {
    private final b_2 dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DismissDialogListener(b_2 dialog) {
        this.dialog = dialog;
    }
}
