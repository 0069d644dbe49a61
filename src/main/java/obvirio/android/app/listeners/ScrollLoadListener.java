/*
 * Drives paging of the gallery product list from scroll events. Near the end of the shared product
 * list it requests the next page when connected, or shows a one-time no-connection message when
 * not. Away from the end it resets that message flag and shows end-of-list footers for offline
 * states.
 */
package obvirio.android.app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;

class ScrollLoadListener extends RecyclerView.OnScrollListener {
    final GalleryFragment fragment;

    ScrollLoadListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisibleItemPosition = this.fragment.gridLayoutManager.findLastVisibleItemPosition();
        // Load the next page once the list is scrolled close to its end
        if (!GalleryFragment.products.isEmpty() && lastVisibleItemPosition + 3 >= GalleryFragment.products.size()) {
            try {
                // No further pages are requested once the session cache marks orders as loaded or
                // the app as offline.
                if (SessionCache.isOrdersLoaded || SessionCache.isOfflineMode) {
                    return;
                }
                if (this.fragment.networkChecker.isConnected()) {
                    this.fragment.requestProductList();
                } else {
                    this.fragment.footerProgress.setVisibility(8);
                    // pendingLoad limits the message to one showing until the user scrolls away
                    // from the end, which resets it.
                    if (!this.fragment.pendingLoad) {
                        this.fragment.showMessage(this.fragment.getString(R.string.check_internet));
                        this.fragment.pendingLoad = true;
                    }
                }
            } catch (Exception e) {
                new ErrorReportTask(this.fragment.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", ScrollLoadListener.class.getSimpleName()).execute(new String[0]);
            }
        } else {
            this.fragment.pendingLoad = false;
            if (!this.fragment.networkChecker.isConnected()) {
                this.fragment.footerProgress.setVisibility(8);
                // The footer message is shown only while the footer text is hidden, so repeated
                // scrolls do not show it again.
                if (this.fragment.footerText.getVisibility() == 8) {
                    this.fragment.showFooterMessage(R.string.popular_product_end_error);
                }
            } else if (SessionCache.isOfflineMode) {
                this.fragment.showFooterMessage(R.string.product_list_end);
            }
        }
    }
}
