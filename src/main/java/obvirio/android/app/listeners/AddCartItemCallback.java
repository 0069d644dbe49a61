/*
 * Handles the response to a cart-add request made from a product details item. When the response
 * is a ShoppingCartItem, it packs that item, the add tag, the home analytics feature name and the
 * item's position into a Bundle. It then passes the Bundle to dispatchRequest with code 9 on the
 * object reached through owner.outer.adapter.owner. Errors are ignored.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ShoppingCartItem;

class AddCartItemCallback implements ResponseListener {
    final ProductDetailsCallback owner;

    AddCartItemCallback(ProductDetailsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object responseObject) {
        // Only ShoppingCartItem responses are forwarded; any other response type, or null, does
        // nothing.
        if (responseObject != null && responseObject instanceof ShoppingCartItem) {
            ShoppingCartItem item = (ShoppingCartItem) responseObject;
            Bundle bundle = new Bundle();
            bundle.putString("TAG", owner.outer.adapter.owner.getString(R.string.add));
            bundle.putString(owner.outer.adapter.owner.getString(R.string.tag_analytics_feature_name),
                    owner.outer.adapter.owner.getString(R.string.tag_analytics_home));
            bundle.putParcelable(owner.outer.adapter.owner.getString(R.string.cart_item), item);
            bundle.putInt("product_position", owner.position);
            owner.outer.adapter.owner.dispatchRequest(9, bundle);
        }
    }

    @Override
    public void onError(Object error) {

    }
}
