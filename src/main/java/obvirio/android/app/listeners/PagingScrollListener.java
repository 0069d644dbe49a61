/*
 * Loads more customer images as the list scrolls near its end. On each scroll event, once the last
 * visible position is within ten items of the count in AppConfig.customerImages and no load is in
 * progress, it starts the next page load with a footer spinner. Otherwise it shows a footer
 * message for the end of the pages or for being offline. Paging state is read from the global
 * AppConfig fields currentPage and totalPages.
 */
package obvirio.android.app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.AppConfig;

class PagingScrollListener extends RecyclerView.OnScrollListener {
    final CustomerImagesFragment fragment;

    PagingScrollListener(CustomerImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // For example, with 30 images loaded, a last visible position of 20 or more passes this
        // test. onScrolled fires for every scroll step, so the loading flag below is checked each
        // time.
        if ((this.fragment.layoutManager.findLastVisibleItemPosition() + 10) >= AppConfig.customerImages.size()) {
            try {
                if (!this.fragment.loading) {
                    if (this.fragment.footerText.getVisibility() == View.VISIBLE) {
                        this.fragment.footerText.setVisibility(View.GONE);
                    }

                    if (fragment.connectivity.isOnline()) {
                        // A currentPage equal to totalPages still loads, e.g. page 3 of 3; only a
                        // page past the total ends paging.
                        if (AppConfig.currentPage <= AppConfig.totalPages) {

                            // The spinner is not shown while the list is empty, before the first
                            // page has arrived.
                            if (AppConfig.customerImages.size() > 0)
                                fragment.footerProgress.setVisibility(View.VISIBLE);

                            if (fragment.footerText.getVisibility() == View.VISIBLE)
                                fragment.footerText.setVisibility(View.GONE);
                            this.fragment.loadImages();
                        } else {
                            fragment.footerProgress.setVisibility(View.GONE);
                            fragment.footerText.setVisibility(View.VISIBLE);
                            if(AppConfig.currentPage < AppConfig.totalPages)
                                fragment.footerText.setText(R.string.popular_image_end_error);
                            else
                                fragment.footerText.setText(fragment.getString(R.string.no_more_images));
                        }
                    } else {
                        // When offline, the spinner is replaced by the popular_image_end_error
                        // text.
                        fragment.footerProgress.setVisibility(View.GONE);
                        fragment.footerText.setVisibility(View.VISIBLE);
                        fragment.footerText.setText(R.string.popular_image_end_error );
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
