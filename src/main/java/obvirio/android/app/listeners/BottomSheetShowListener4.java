/*
 * Expands an address form's bottom sheet to full height as soon as its dialog appears.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.intercom.android.R;

class BottomSheetShowListener4 implements DialogInterface.OnShowListener {
    final AddressFormSheet owner;

    BottomSheetShowListener4(AddressFormSheet addressFormSheet) {
        this.owner = addressFormSheet;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        // The dialog must be a BottomSheetDialog for the cast above. Its behavior is reached
        // through the Material sheet container view, and state 3 is
        // BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully rather than peeking.
        BottomSheetBehavior.from(d.findViewById(R.id.design_bottom_sheet)).setState(3);
    }
}
