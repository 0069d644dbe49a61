/*
 * Scroll listener that loads ImageGalleryFragment's customer images page by page. Paging state
 * lives in static fields of Ecommerce_data, where currentPage is checked against selectedPosition
 * as its limit. Each scroll that reaches the end of the loaded images either calls
 * owner.loadImages("page_scroll") or replaces the footer progress with a footer message.
 */
package obvirio.android.app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import privaza.android.baselib.utils.Ecommerce_data;

class PopularScrollListener extends RecyclerView.OnScrollListener {
    final ImageGalleryFragment owner;

    PopularScrollListener(final ImageGalleryFragment owner){
        this.owner=owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Reached the end of the loaded images: load the next page or show the end message
        if (owner.layoutManager.findLastVisibleItemPosition() >= Ecommerce_data.customerImages.size()) {
            try {
                if (!owner.loading) {
                    // If selectedPosition is 0 or negative, no page is requested and the footer is
                    // left as it is.
                    if (Ecommerce_data.selectedPosition > 0)
                    {
                        if (owner.footerText.getVisibility() == View.VISIBLE) {
                            owner.footerText.setVisibility(View.GONE);
                        }
                        if (owner.connectivity.isConnected()) {
                            // For example, with selectedPosition 3, a currentPage of 1 to 3 loads
                            // another page, and at 4 the footer shows the no_more_images text.
                            if (Ecommerce_data.currentPage <= Ecommerce_data.selectedPosition) {
                                // The progress indicator appears only when some images are already
                                // listed.
                                if (Ecommerce_data.customerImages.size() > 0) {
                                    owner.footerProgress.setVisibility(View.VISIBLE);
                                }
                                if (owner.footerText.getVisibility() == View.VISIBLE) {
                                    owner.footerText.setVisibility(View.GONE);
                                }
                                owner.loadImages("page_scroll");
                            } else {
                                owner.footerProgress.setVisibility(View.GONE);
                                owner.footerText.setVisibility(View.VISIBLE);
                                if (Ecommerce_data.currentPage < Ecommerce_data.selectedPosition)
                                    owner.footerText.setText(R.string.popular_image_end_error);
                                else
                                    owner.footerText.setText(owner.getString(R.string.no_more_images));
                            }
                        } else {
                            // Offline, no page is requested and the footer shows the end error
                            // text.
                            owner.footerProgress.setVisibility(View.GONE);
                            owner.footerText.setVisibility(View.VISIBLE);
                            owner.footerText.setText(R.string.popular_image_end_error);
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions are only printed, so the footer keeps whatever state it had.
                e.printStackTrace();
            }
        }
    }
}
