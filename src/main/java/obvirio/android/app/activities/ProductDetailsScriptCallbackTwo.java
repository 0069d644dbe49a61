/*
 * Receives a string value for the product details activity and does nothing with it.
 */
package obvirio.android.app.activities;

import android.webkit.ValueCallback;

class ProductDetailsScriptCallbackTwo implements ValueCallback<String> {

    final ProductDetailsActivity activity;

    ProductDetailsScriptCallbackTwo(ProductDetailsActivity target) {
        activity=target;
    }

    @Override
    public void onReceiveValue(String s) {

    }
}
