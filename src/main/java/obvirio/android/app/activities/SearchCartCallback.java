/*
 * Receives the cart item chosen in the option dialog that ProductDetailsCallback opens, and turns
 * it into an add-to-cart request. It sends message 9 to SearchProductActivity with the add TAG,
 * the search feature name, the item, and the product position taken from the parent callback.
 */
package obvirio.android.app.activities;

import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ShoppingCartItem;

class SearchCartCallback implements ResponseListener {

    final ProductDetailsCallback callback;

    SearchCartCallback(ProductDetailsCallback productDetailsCallback) {
        callback = productDetailsCallback;
    }

    @Override
    public void onSuccess(Object response) {

        // A response that is null or not a ShoppingCartItem sends nothing.
        if(response != null && response instanceof ShoppingCartItem) {
            ShoppingCartItem item = (ShoppingCartItem) response;
            Bundle bundle = new Bundle();
            bundle.putString("TAG", callback.adapterHolder.searchActivity.getString(R.string.add));
            bundle.putString(callback.adapterHolder.searchActivity.getString(R.string.tag_analytics_feature_name), callback.adapterHolder.searchActivity.getString(R.string.tag_analytics_search));
            bundle.putParcelable(callback.adapterHolder.searchActivity.getString(R.string.cart_item), item);
            bundle.putInt("product_position", callback.position);

            callback.adapterHolder.searchActivity.sendMessage(9, bundle);
        }
    }

    /**
     * Failures are ignored, so nothing is sent and no message is shown.
     */
    @Override
    public void onFailure(Object o) {

    }
}
