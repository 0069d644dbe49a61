/*
 * Applies a JSON update from the product bridge to ProductDetailsActivity, setting the header
 * title from "label" and showAddToCart from "visible". Keys that are absent or null are skipped,
 * and errors are swallowed.
 */
package obvirio.android.app.activities;

import org.json.JSONObject;

class LabelUpdateRunnable implements Runnable {
    final ProductDetailsActivity.ProductJsBridge handler;
    final JSONObject json;

    LabelUpdateRunnable(ProductDetailsActivity.ProductJsBridge bridge, JSONObject object) {
        handler = bridge;
        json = object;

    }

    @Override
    public void run() {
        try {
            if (json != null) {


                if (!json.isNull("label")) {
                    handler.activity.headerTitleView.setText(json.getString("label"));
                }
                if (!json.isNull("visible")) {
                    handler.activity.showAddToCart = json.getBoolean("visible");
                    // Passes false after each change to showAddToCart, so the visible state
                    // follows the new value at once.
                    handler.activity.refreshVariantState(false);
                }

            }
        } catch (Exception ignored) {
        }
    }
}
