/*
 * Click handler that closes a product-details bottom sheet dialog if it is still open.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class BottomSheetDismissListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final BottomSheetDialog dialog;

    BottomSheetDismissListener(ProductDetailsActivity productDetailsActivity, BottomSheetDialog bottomSheetDialog) {
        activity = productDetailsActivity;
        dialog = bottomSheetDialog;
    }

    public void onClick(View view) {
        // The isShowing check skips a dialog that is already closed, and any exception from the
        // dialog is caught and ignored, so the click then has no other effect.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
           }
        } catch (Exception e) {
        }
    }
}
