package obvirio.android.app.activities;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Footer rows span the full grid width. With no adapter, every item takes one column.
 */
class SearchSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final SearchProductActivity activity;

    SearchSpanSizeLookup(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // Full-span items take the whole row, the rest take a single column
        return (activity.adapter != null && activity.adapter.isFooterPosition(position)) ? activity.gridLayoutManager.getSpanCount() : 1;
    }
}
