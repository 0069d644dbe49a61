/*
 * Handles the result of adding a product to the cart from the option dialog opened by
 * ProductOptionsCallback. A returned ShoppingCartItem is packed into a Bundle with analytics tags
 * and the product's list position. That Bundle is handed to the fragment through sendToActivity
 * with code 9.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ShoppingCartItem;

class CartItemCallback implements ResponseListener {
    final ProductOptionsCallback outer;

    CartItemCallback(ProductOptionsCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Object o) {
        // Null results and any other type are ignored, and onFailure does nothing, so a failed add
        // leaves the screen unchanged.
        if (o != null) {
            if (o instanceof ShoppingCartItem) {
                ShoppingCartItem item = (ShoppingCartItem) o;
                Bundle bundle1 = new Bundle();
                bundle1.putString("TAG", this.outer.host.adapter.fragment.getString(R.string.add));
                bundle1.putString(this.outer.host.adapter.fragment.getString(R.string.tag_analytics_feature_name), this.outer.host.adapter.fragment.getString(R.string.tag_analytics_home));
                bundle1.putParcelable(this.outer.host.adapter.fragment.getString(R.string.cart_item), item);
                bundle1.putInt("product_position", this.outer.index);
                this.outer.host.adapter.fragment.sendToActivity(9, bundle1);
            }
        }
    }

    @Override
    public void onFailure(Object o) {
    }
}
