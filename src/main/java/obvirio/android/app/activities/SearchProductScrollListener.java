/*
 * Loads the next page of search results as the list nears its end, showing the footer spinner
 * while it does.
 */
package obvirio.android.app.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class SearchProductScrollListener extends RecyclerView.OnScrollListener {
    final SearchProductNewActivity activity;

    SearchProductScrollListener(SearchProductNewActivity activity) {
        super();
        this.activity = activity;
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Example: with 20 products, last visible position 17 triggers loading because 17 + 3 >=
        // 20. Paging also needs a paginated search that hasn't ended and isn't already running.
        // Farther from the end, the footer spinner is hidden.
        if (this.activity.products != null && this.activity.layoutManager.findLastVisibleItemPosition() + 3 >= this.activity.products.size()) {
            if (this.activity.isPaginated && !this.activity.productsEnd && !this.activity.searching) {
                this.activity.footerProgress.setVisibility(View.VISIBLE);
                this.activity.triggerSearch();
            }
        } else {
            this.activity.footerProgress.setVisibility(View.GONE);
        }
    }
}
