package obvirio.android.app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The category grid: each category one column, the other sections the whole width.
 */
class CategorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final CategoryFragment3 fragment;

    CategorySpanSizeLookup(CategoryFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        // View type 2 takes one of two columns. Every other type, and every position while the
        // adapter is null, spans both.
        return (fragment.adapter != null && fragment.adapter.getItemViewType(position) == 2) ? 1 : 2;
    }
}
