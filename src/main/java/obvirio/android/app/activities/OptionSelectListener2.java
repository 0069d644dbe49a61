/*
 * Applies a choice made in an option bottom sheet on the product details screen. The option at
 * this index takes the tapped value, and every later option is reset. The option views are then
 * redrawn, the selected combination is recalculated and the sheet is closed.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import privaza.android.baselib.listeners.ItemClickCallback;

class OptionSelectListener2 implements ItemClickCallback {
    final ProductDetailsActivity activity;
    final int index;
    final ArrayList list;
    final BottomSheetDialog dialog;

    OptionSelectListener2(ProductDetailsActivity activity, int index, ArrayList list, BottomSheetDialog dialog) {
        this.activity = activity;
        this.index = index;
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Clear this option and every option after it before applying the new choice
        for (int n = index; n < activity.optionNames.length; n++) {
            activity.optionNames[n] = "";
        }
        // The list is a raw type, so its entry is cast to String; an entry that is not a string
        // throws ClassCastException.
        activity.optionNames[index] = (String) list.get(position);
        activity.renderOptions();
        activity.calculateSelectedOptions(true);
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
