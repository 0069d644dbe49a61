/*
 * Handles a cart-add result for HomeFragment's product adapter. A ShoppingCartItem result becomes
 * a Bundle holding analytics tags, the item and its position, which is passed to the fragment's
 * dispatchRequest with code 9.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ShoppingCartItem;

class CartPositionCallback implements ResponseListener {
    final HomeFragment.ProductAdapter.AddToCartListener host;
    /**
     * Boxed position; putInt unboxes it, so a null value would throw NullPointerException on
     * success.
     */
    final Integer position;

    CartPositionCallback(HomeFragment.ProductAdapter.AddToCartListener host, Integer position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onSuccess(Object o) {
        // Null or non-ShoppingCartItem results are dropped silently, as are failures.
        if (o != null) {
            if (o instanceof ShoppingCartItem) {
                ShoppingCartItem item = (ShoppingCartItem) o;
                Bundle bundle1 = new Bundle();
                bundle1.putString("TAG", this.host.adapter.fragment.getString(R.string.add));
                bundle1.putString(this.host.adapter.fragment.getString(R.string.tag_analytics_feature_name), this.host.adapter.fragment.getString(R.string.tag_analytics_home));
                bundle1.putParcelable(this.host.adapter.fragment.getString(R.string.cart_item), item);
                bundle1.putInt("product_position", position);
                this.host.adapter.fragment.dispatchRequest(9, bundle1);
            }
        }
    }

    @Override
    public void onFailure(Object o) {
    }
}
