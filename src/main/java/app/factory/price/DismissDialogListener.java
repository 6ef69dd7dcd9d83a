/*
 * Click listener that closes the bottom sheet dialog it was built with, on any click.
 */
package app.factory.price;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissDialogListener implements View.OnClickListener {
    private final BottomSheetDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DismissDialogListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }
}
