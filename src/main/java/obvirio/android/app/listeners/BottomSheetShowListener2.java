/*
 * When the address bottom sheet dialog appears, this finds its sheet container and sets that
 * container's bottom-sheet behavior to state 3.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.intercom.android.R;

class BottomSheetShowListener2 implements DialogInterface.OnShowListener {
    final AddressBottomSheet sheet;

    BottomSheetShowListener2(AddressBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The cast means this listener only works on a BottomSheetDialog; any other dialog type
        // throws ClassCastException.
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        View bottomSheet = d.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet).setState(3);
    }
}
