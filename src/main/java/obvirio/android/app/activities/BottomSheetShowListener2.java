/*
 * Expands a bottom sheet dialog fully as soon as it is shown, instead of leaving it at its default
 * collapsed height.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.intercom.android.R;

class BottomSheetShowListener2 implements DialogInterface.OnShowListener {

    final ProductActivity.SortClickListener holder;

    BottomSheetShowListener2(ProductActivity.SortClickListener parent) {

        holder=parent;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        // The sheet's container is found by the Material design_bottom_sheet id, and its behavior
        // is what holds the expanded state.
        View bottomSheet = d.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
