/*
 * Supplies span sizes to the gallery grid layout, using the gallery adapter to find header and
 * footer positions; ordinary items take one column.
 */
package obvirio.android.app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final GalleryFragment fragment;

    HeaderSpanSizeLookup(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    // Header and footer rows take the full width of the grid
    public int getSpanSize(int position) {
        if (this.fragment.adapter.isHeaderPosition(position) || this.fragment.adapter.isFooterPosition(position)) {
            return this.fragment.gridLayoutManager.getSpanCount();
        }
        return 1;
    }
}
