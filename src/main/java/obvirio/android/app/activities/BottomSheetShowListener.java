/*
 * Show listener that opens a bottom sheet dialog fully as soon as it appears, by finding the
 * dialog's standard design_bottom_sheet view and setting the state on its behavior.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.intercom.android.R;

class BottomSheetShowListener implements DialogInterface.OnShowListener {
    final ProductDetailsActivity activity;

    BottomSheetShowListener(ProductDetailsActivity aProductDetailsActivity) {
        activity = aProductDetailsActivity;
    }

    public void onShow(DialogInterface dialogInterface) {
        // State 3 is BottomSheetBehavior's expanded state; the cast requires that this listener is
        // attached only to a BottomSheetDialog.
        BottomSheetBehavior.from(((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet)).setState(3);
    }
}
