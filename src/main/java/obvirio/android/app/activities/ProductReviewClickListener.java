package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

/**
 * Retry button of the reviews screen: loads the reviews again when the device is online.
 */
class ProductReviewClickListener implements View.OnClickListener {

    final ProductReviewActivity activity;

    ProductReviewClickListener(ProductReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When offline, only a toast is shown and the no-internet layout stays visible for another
        // try.
        if (activity.appConfigManager.isConnected()) {
            activity.noInternetLayout.setVisibility(View.GONE);
            // Reloads with the screen's current review type.
            activity.loadReviews(activity.type);
        } else {
            activity.showToast(activity.getString(R.string.check_internet));
        }
    }
}
