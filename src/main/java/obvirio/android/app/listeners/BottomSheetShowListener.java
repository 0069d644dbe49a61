/*
 * Expands a bottom sheet dialog fully as soon as it is shown.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.intercom.android.R;

class BottomSheetShowListener implements DialogInterface.OnShowListener {
    final CartFragment2 owner;

    BottomSheetShowListener(CartFragment2 cartDialog) {
        this.owner = cartDialog;
    }


    @Override
    public void onShow(DialogInterface dialog) {
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        // State 3 is BottomSheetBehavior.STATE_EXPANDED; the dialog must be a BottomSheetDialog
        // for the cast above to succeed.
        BottomSheetBehavior.from(d.findViewById(R.id.design_bottom_sheet)).setState(3);
    }
}
