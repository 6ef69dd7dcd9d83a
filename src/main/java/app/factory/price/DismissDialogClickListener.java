/*
 * Click listener that dismisses the bottom sheet dialog given at construction, whatever view was
 * clicked.
 */
package app.factory.price;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissDialogClickListener implements View.OnClickListener {
    private final BottomSheetDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DismissDialogClickListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }
}
