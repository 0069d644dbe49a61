/*
 * Handles the reply to a cart-item request. On success it puts the returned ShoppingCartItem into
 * a Bundle with an add tag and the my_profile analytics feature name, then sends it as request 9
 * through the fragment reached via owner.owner. On error it only closes the progress dialog when
 * one is showing.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ShoppingCartItem;

class CartItemListener implements ResponseListener {
    final ProductLoadListener owner;

    CartItemListener(ProductLoadListener productLoadListener) {
        this.owner = productLoadListener;
    }

    @Override
    public void onSuccess(Object obj) {
        // Any payload that is not a ShoppingCartItem, null included, is ignored, and the progress
        // dialog is then left as it is.
        if (obj != null && (obj instanceof ShoppingCartItem)) {
            ShoppingCartItem shoppingCartItem = (ShoppingCartItem) obj;
            Bundle bundle = new Bundle();
            bundle.putString("TAG", owner.owner.fragment.getString(R.string.add));
            bundle.putString(owner.owner.fragment.getString(R.string.tag_analytics_feature_name), owner.owner.fragment.getString(R.string.tag_analytics_my_profile));
            bundle.putParcelable(owner.owner.fragment.getString(R.string.cart_item), shoppingCartItem);
            this.owner.owner.fragment.sendRequest(9, bundle);
        }
    }

    @Override
    public void onError(Object obj) {
        // The isShowing check means dismiss is only called on a dialog that is currently on
        // screen; a null dialog is skipped.
        if (this.owner.owner.fragment.pDialog != null && this.owner.owner.fragment.pDialog.isShowing()) {
            this.owner.owner.fragment.pDialog.dismiss();
        }
    }
}
