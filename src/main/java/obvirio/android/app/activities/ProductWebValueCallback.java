/*
 * Receives a String result from the WebView for ProductJsBridge; it checks the value for null or
 * empty and takes no further action on it.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;
import android.webkit.ValueCallback;

class ProductWebValueCallback implements ValueCallback<String> {
    final ProductDetailsActivity.ProductJsBridge listener;

    ProductWebValueCallback(ProductDetailsActivity.ProductJsBridge listener) {
        this.listener = listener;
    }

    @Override
    public void onReceiveValue(String s) {
        if (!TextUtils.isEmpty(s)) {
            s.length();
        }
    }
}
