/*
 * Shows the product integration's URL in a web dialog. When the handle is "product_handle", that
 * placeholder in the URL is first replaced with the product's handle; any other handle leaves the
 * URL as it is.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;
import android.view.View;

class ProductHandleClickListener implements View.OnClickListener {

    final ProductDetailsActivity activity;
    final String handle;

    ProductHandleClickListener(ProductDetailsActivity activity, String handle) {
        this.activity = activity;
        this.handle = handle;
    }

    @Override
    public void onClick(View v) {
        String url = activity.integration.getValue();
        if (!TextUtils.isEmpty(handle)) {
            switch (handle) {
                case "product_handle":
                    // replace changes every occurrence, so ".../products/product_handle" becomes
                    // ".../products/blue-shirt" for the handle "blue-shirt".
                    url = url.replace("product_handle", activity.product.getProductHandle());
                    break;
            }
        }
        activity.showWebDialog(url);
    }
}
