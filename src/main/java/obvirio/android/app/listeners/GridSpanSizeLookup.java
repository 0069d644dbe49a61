package obvirio.android.app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The image grid: the footer row takes the whole width, each image one column.
 */
class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final ImageGalleryFragment fragment;

    GridSpanSizeLookup(ImageGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        // Until the adapter is set every position takes one column; the footer takes all of them,
        // for example 3 of 3.
        return (fragment.adapter != null && fragment.adapter.isFooterPosition(position)) ? fragment.layoutManager.getSpanCount() : 1;
    }
}
