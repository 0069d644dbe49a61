/*
 * Opens the activity's integration URL in a web dialog when tapped. If the key is exactly
 * product_handle, the literal text product_handle in the URL is first replaced with the current
 * product's handle. For an empty or any other key, the URL is shown unchanged.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;
import android.view.View;

class ProductUrlClickListener implements View.OnClickListener {
    final  ProductDetailsActivity activity;
    final  String key;

    ProductUrlClickListener( ProductDetailsActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    public void onClick(View view) {
        String url = this.activity.integration.getValue();
        // Substitute the product handle placeholder in the configured URL
        if (!TextUtils.isEmpty(this.key)) {
            // n stays -1 unless the key equals product_handle; the hash narrows the case and
            // equals confirms it, because other strings can share that hash.
            byte n = -1;
            switch (this.key.hashCode()) {
                case -314571912: {
                    if (this.key.equals("product_handle")) {
                        n = 0;
                        break;
                    }
                    break;
                }
            }
            switch (n) {
                case 0: {
                    // String.replace swaps every occurrence, so items/product_handle/view with
                    // handle blue-mug becomes items/blue-mug/view.
                    url = url.replace("product_handle", this.activity.product.getProductHandle());
                    break;
                }
            }
        }
        this.activity.showWebDialog(url);
    }
}
