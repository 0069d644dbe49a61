/*
 * Handles clicks on SelectableMenuAdapter rows: it stores the clicked row as the adapter's
 * selection, then passes the view and position to the adapter's ItemClickCallback.
 */
package obvirio.android.app.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final SelectableMenuAdapter owner;
    final SelectableMenuAdapter.SelectableViewHolder holder;

    ItemClickListener(SelectableMenuAdapter owner, SelectableMenuAdapter.SelectableViewHolder holder) {

        this.owner = owner;
        this.holder = holder;

    }

    @Override
    public void onClick(View v) {

        // Reads the holder's current layout position, which stays correct after recycling. No
        // notify is made, so the highlight redraws only on a later rebind.
        owner.selectedPosition = holder.getLayoutPosition();

        owner.itemClickListener.onItemClick(v, holder.getLayoutPosition());

    }

}
