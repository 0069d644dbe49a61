package obvirio.android.app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final HomeFragment2 fragment;

    HeaderSpanSizeLookup(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    // Header and footer rows take the full width of the grid
    public int getSpanSize(int position) {
        if (this.fragment.adapter.isHeader(position) || this.fragment.adapter.isFooter(position)) {
            return this.fragment.gridLayoutManager.getSpanCount();
        }
        return 1;
    }
}
