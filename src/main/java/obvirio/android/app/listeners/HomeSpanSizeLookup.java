package obvirio.android.app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The home grid: the header and the footer take the whole width, each product one column.
 */
class HomeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final GalleryFragment fragment;

    HomeSpanSizeLookup(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        // Header and footer span the full width; before the adapter exists every position takes
        // one column.
        if (fragment.adapter != null && (fragment.adapter.isHeaderPosition(position) || fragment.adapter.isFooterPosition(position))) {
            return fragment.gridLayoutManager.getSpanCount();
        }
        return 1;
    }
}
