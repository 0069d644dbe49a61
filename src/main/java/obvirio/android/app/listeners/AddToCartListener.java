/*
 * Receives the result of an add-to-cart call made from the profile screen. When a cart item comes
 * back, it forwards the item to the fragment inside a request bundle. Errors are ignored.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ShoppingCartItem;

class AddToCartListener implements ResponseListener {
    final ProfileFragment.AddToCartClickListener owner;

    AddToCartListener(ProfileFragment.AddToCartClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object object) {
        // A null result or any type other than ShoppingCartItem is dropped, and no request is
        // sent.
        if (object != null && object instanceof ShoppingCartItem) {
            ShoppingCartItem myCartItem = (ShoppingCartItem) object;
            Bundle bundle = new Bundle();
            bundle.putString("TAG", owner.fragment.getString(R.string.add));
            bundle.putString(owner.fragment.getString(R.string.tag_analytics_feature_name), owner.fragment.getString(R.string.tag_analytics_my_profile));
            bundle.putParcelable(owner.fragment.getString(R.string.cart_item), myCartItem);
            // The bundle holds the add tag, the profile analytics feature name and the item as a
            // Parcelable, and it is sent with request code 9.
            owner.fragment.sendRequest(9, bundle);
        }

    }

    @Override
    public void onError(Object object) {

    }
}
