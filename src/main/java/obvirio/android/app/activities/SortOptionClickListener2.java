/*
 * Applies a sort option chosen from the product listing's sort sheet. When online, it stores the
 * selection and sort order, clears and reloads the products, records the choice and closes the
 * sheet.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.SortItems;

class SortOptionClickListener2 implements View.OnClickListener{

    final ProductActivity.SortAdapter holder;
    /**
     * Position of this option in the activity's sortItems and in the adapter's labels.
     */
    final int index;


    SortOptionClickListener2(ProductActivity.SortAdapter parent, int position) {
        holder=parent;
        index=position;
    }

    @Override
    public void onClick(View v) {

        // Any exception, such as an index outside sortItems or labels, is swallowed, and the later
        // steps do not run.
        try {

            if(holder.activity.appConfigManager.isConnected()) {
                if (holder.activity.selectedSortIndex != -1) {

                    SortItems item_prev = (SortItems) holder.activity.sortItems.get(holder.activity.selectedSortIndex);
                    String prevSortItemsId = item_prev.getId().toString();
                    // Either branch ends with the selected index set to this option.
                    holder.activity.selectedSortIndex = index;


                } else {
                    holder.activity.selectedSortIndex = index;
                }
                SortItems item = (SortItems) holder.activity.sortItems.get(holder.activity.selectedSortIndex);
                holder.activity.sortOrder = item.getSort_by();

                // The progress bar replaces the list while resetProductList and loadProducts
                // refill it.
                holder.activity.progressBar.setVisibility(View.VISIBLE);
                holder.activity.recyclerView.setVisibility(View.GONE);
                holder.activity.loadMoreProgress.setVisibility(View.GONE);

                holder.activity.resetProductList();
                holder.activity.loadProducts();
                holder.activity.trackSortSelection(holder.labels.get(index).toString());
                if(holder.activity.sortSheet!=null && holder.activity.sortSheet.isShowing()) {
                    holder.activity.sortSheet.dismiss();
                }
            } else {
                holder.activity.showToast(holder.activity.getString(R.string.internet_unavailble));
            }
            // The sort tint is updated whether or not the device was online.
            holder.activity.updateSortTint();
        } catch (Exception ignored) {

        }
    }
}
