/*
 * Handles picking a value from an OptionAdapter's list. It clears choices from the adapter's
 * selectedIndex onward and saves the item at this index there. It then re-renders the options,
 * refreshes the variant state and closes the activity's dialog.
 */
package obvirio.android.app.activities;

import android.view.View;

class VariantClickListener implements View.OnClickListener {

    final ProductDetailsActivity.OptionAdapter holder;
    final int index;

    VariantClickListener(ProductDetailsActivity.OptionAdapter holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Choices before selectedIndex are kept; unlike OptionClickListener, later positions are
        // left "" instead of being auto-filled.
        for (int j = holder.selectedIndex; j < holder.activity.optionNames
                .length; j++) {
            holder.activity.optionNames[j] = "";
        }
        holder.activity.optionNames[holder.selectedIndex] = holder.items
                .get(index);
        holder.activity.renderOptions();
        holder.activity.refreshVariantState(true);
        holder.activity.dialog.dismiss();
    }
}
