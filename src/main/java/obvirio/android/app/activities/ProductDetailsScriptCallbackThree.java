/*
 * String value callback tied to the product details screen; the received value is discarded
 * without any action.
 */
package obvirio.android.app.activities;

import android.webkit.ValueCallback;

class ProductDetailsScriptCallbackThree implements ValueCallback<String> {

    final ProductDetailsActivity activity;

    ProductDetailsScriptCallbackThree(ProductDetailsActivity target) {
        activity=target;
    }

    @Override
    public void onReceiveValue(String s) {

    }
}
