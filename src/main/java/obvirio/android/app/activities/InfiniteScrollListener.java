/*
 * Scroll listener that pages more search results into SearchProductActivity. On each scroll it
 * checks whether the last visible grid item is within three positions of the end of the product
 * list. If it is and neither productsEnd nor loading is set, it starts the next search when
 * online; when offline it shows an end-of-list error in the footer and a toast once. Scrolling
 * away from the end resets that toast flag and hides the footer spinner.
 */
package obvirio.android.app.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;

class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    final SearchProductActivity activity;

    InfiniteScrollListener(SearchProductActivity activity) {
        super();
        this.activity = activity;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Example: with 20 products, the tail branch runs once the last visible position is 17 or
        // more, because 17 + 3 = 20.
        if (this.activity.gridLayoutManager.findLastVisibleItemPosition() + 3 >= this.activity.products.size()) {
            try {
                // The productsEnd and loading flags on the activity gate the request, so no search
                // starts while either is set.
                if (!this.activity.productsEnd) {
                    if (!this.activity.loading) {
                        // A visibility of 0 is View.VISIBLE.
                        if (this.activity.footerText.getVisibility() == 0) {
                            this.activity.footerText.setVisibility(View.GONE);
                        }
                        if (this.activity.appConfigManager.isNetworkAvailable()) {
                            this.activity.footerProgress.setVisibility(View.VISIBLE);
                            if (this.activity.footerText.getVisibility() == View.VISIBLE) {
                                this.activity.footerText.setVisibility(View.GONE);
                            }
                            this.activity.searchIfOnline();
                        } else {
                            if (this.activity.footerText.getVisibility() == View.GONE) {
                                this.activity.footerText.setText(R.string.popular_product_end_error);
                                this.activity.footerText.setVisibility(View.VISIBLE);
                            }
                            // Here isLoading only stops the offline toast from repeating on every
                            // scroll event until the user scrolls away from the end.
                            if (!this.activity.isLoading) {
                                this.activity.showToast(this.activity.getString(R.string.check_internet));
                                this.activity.footerProgress.setVisibility(View.GONE);
                                this.activity.isLoading = true;
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                // Any exception in the paging logic goes to ErrorReportTask rather than crashing
                // the scroll.
                new ErrorReportTask(this.activity, e2, "YOUR_APP_ID", "YOUR_API_KEY", InfiniteScrollListener.class.getSimpleName()).execute(new String[0]);
            }
        } else {
            // Away from the end, isLoading is cleared so the offline toast can show again next
            // time, and the spinner is hidden.
            this.activity.isLoading = false;
            this.activity.footerProgress.setVisibility(View.GONE);
        }
    }
}
