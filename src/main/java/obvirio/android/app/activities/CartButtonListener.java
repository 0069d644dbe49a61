/*
 * Click handler on the product details screen that opens the cart inside MainActivityContainer. It
 * packs the feature to show into a JSON string, passes it as the "feature_details" extra, and then
 * starts the container with a right-to-left slide.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;

class CartButtonListener implements View.OnClickListener {
    final ProductDetailsActivity detailsActivity;

    CartButtonListener(ProductDetailsActivity aProductDetailsActivity) {
        detailsActivity = aProductDetailsActivity;
    }

    public void onClick(View view) {
        try {
            JSONObject featureDetails = new JSONObject();
                // The feature name is resolved through the activity's config helper from the
                // shop-cart config key string.
                featureDetails.put("feature_name", detailsActivity.configHelper.getFeatureName(detailsActivity.getString(R.string.config_shop_cart)));
            featureDetails.put("container_id", "2");
            Intent cartFragmentIntent = new Intent(detailsActivity.getApplicationContext(), MainActivityContainer.class);
            cartFragmentIntent.putExtra("feature_details", featureDetails.toString());
            detailsActivity.startActivity(cartFragmentIntent);
            detailsActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (Exception e2) {
            // Any failure while building the JSON or starting the activity goes to
            // ErrorReportTask, tagged with the activity's class name, instead of crashing the
            // click.
            new ErrorReportTask(detailsActivity, e2, "YOUR_APP_ID", "YOUR_API_KEY", detailsActivity.getClass().getSimpleName()).execute(new String[0]);
        }
    }
}
