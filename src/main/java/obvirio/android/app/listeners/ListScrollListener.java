/*
 * Forwards each list scroll to the category fragment's loadMoreIfNeeded with the first visible
 * index and visible count; scroll-state changes are ignored.
 */
package obvirio.android.app.listeners;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final CategoryFragment2 adapter;

    ListScrollListener(CategoryFragment2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        adapter.loadMoreIfNeeded(firstVisibleItem, visibleItemCount);
    }

}
