/*
 * Choosing a value for option index clears that option and every later one, stores the clicked
 * view's tag as the new value, then re-renders the options and refreshes the variant state.
 */
package obvirio.android.app.activities;

import android.view.View;

class ProductVariantClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final int index;

    ProductVariantClickListener(ProductDetailsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // E.g. with three options and index 1, slots 1 and 2 are emptied, then slot 1 gets the
        // tag, leaving slot 2 blank.
        for (int i = index; i < activity.optionNames.length; i++) {
            activity.optionNames[i] = "";
        }
        activity.optionNames[index] = (String) view.getTag();
        activity.renderOptions();
        activity.refreshVariantState(true);
    }
}
