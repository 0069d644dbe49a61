/*
 * Value callback for the product details screen that receives a string result and discards it.
 */
package obvirio.android.app.activities;

import android.webkit.ValueCallback;

class ProductDetailsScriptCallback implements ValueCallback<String> {

    final ProductDetailsActivity activity;

    ProductDetailsScriptCallback(ProductDetailsActivity target) {
        activity=target;
    }

    @Override
    public void onReceiveValue(String s) {

    }
}
