/*
 * Applies the option picked in the product list's single-choice sort dialog. When online, it
 * stores the picked index, takes that item's sort_by value as the sort order, swaps the list for
 * the progress bar, resets the list, reloads the products and tracks the choice. When offline, it
 * shows a toast. In both cases the dialog is dismissed and the sort tint updated.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class SortOptionClickListener implements DialogInterface.OnClickListener {
    private final ProductActivity activity;
    private final CharSequence[] items;

    SortOptionClickListener(ProductActivity activity, CharSequence[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int itemPosition) {

        CrashReporter.recordError("PLPg-createSortOptionDialog-setSingleChoiceItems-itemPosition-" + itemPosition);

        if (activity.appConfigManager.isConnected()) {

            // If no sort option was previously selected, the stored index is -1

            String selectedSortItem;
            // Both branches leave selectedSortIndex equal to itemPosition, so the sort order below
            // always comes from the item just picked; for example, picking item 2 after item 0
            // reads sortItems.get(2).
            if (activity.selectedSortIndex != -1) {
                selectedSortItem = activity.sortItems.get(activity.selectedSortIndex).getId().toString();

                // update previously selected index
                activity.selectedSortIndex = itemPosition;
            } else {
                // just apply. no check needed.
                activity.selectedSortIndex = itemPosition;
            }

            // apply sort
            activity.sortOrder = activity.sortItems.get(activity.selectedSortIndex).getSort_by();
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.recyclerView.setVisibility(View.GONE);
            activity.loadMoreProgress.setVisibility(View.GONE);
            activity.resetProductList();
            activity.loadProducts();

            // track sort selection
            activity.trackSortSelection(items[itemPosition].toString());
        } else {
            activity.showToast(activity.getString(R.string.internet_unavailble));
        }
        activity.sortDialog.dismiss();
        activity.updateSortTint();
    }
}
