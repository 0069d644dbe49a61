/*
 * Runnable that hands a JSON payload from the product bridge to the activity: it resets the banner
 * JSON, then, when data is present, stores it and opens search or the scanner.
 */
package obvirio.android.app.activities;

import org.json.JSONObject;

class ProductDataUpdater implements Runnable {
    final JSONObject data;
    final ProductDetailsActivity.ProductJsBridge holder;

    ProductDataUpdater(ProductDetailsActivity.ProductJsBridge productJsBridge, JSONObject obj) {
        this.holder = productJsBridge;
        this.data = obj;
    }

    @Override
    public void run() {
        try {
            // The reset runs first, so a null payload leaves an empty object rather than an
            // earlier value.
            this.holder.activity.bannerJson = new JSONObject();
            if (this.data != null) {
                this.holder.activity.bannerJson = this.data;
                this.holder.activity.openSearchOrScanner();
            }
        } catch (Exception e) {
        }
    }
}
