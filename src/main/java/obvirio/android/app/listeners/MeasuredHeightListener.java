/*
 * Records the measured height of a product grid item into the fragment's gridItemHeight once the
 * item is first laid out.
 */
package obvirio.android.app.listeners;

import android.view.ViewTreeObserver;

class MeasuredHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeFragment.ProductAdapter.ProductViewHolder holder;
    final HomeFragment.ProductAdapter parent;

    MeasuredHeightListener(HomeFragment.ProductAdapter.ProductViewHolder holder, HomeFragment.ProductAdapter parent) {
        this.holder = holder;
        this.parent = parent;
    }

    @Override
    public void onGlobalLayout() {
        // Detaches itself immediately, so the height is stored once per registration rather than
        // on every layout pass.
        holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = holder.itemView.getMeasuredWidth();
        parent.fragment.gridItemHeight = holder.itemView.getMeasuredHeight();
    }
}
