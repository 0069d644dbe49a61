/*
 * Response callback for adding a wishlist product to the cart. On success with a ShoppingCartItem,
 * it builds an add request tagged with the favorite analytics feature name. It then posts that
 * request through the wishlist fragment with code 9. Failures and other result types are ignored.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ShoppingCartItem;

class FavoriteCallback implements ResponseListener {
    final WishListFragment.AddToCartClickListener owner;

    FavoriteCallback(WishListFragment.AddToCartClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Object errobj) {

    }

    @Override
    public void onSuccess(Object result) {
        // Any result that is not a ShoppingCartItem, null included, leaves the cart untouched.
        if (result != null && result instanceof ShoppingCartItem) {
            ShoppingCartItem item = (ShoppingCartItem) result;
            Bundle mData = new Bundle();
            mData.putString("TAG", owner.wishListFragment.getString(R.string.add));
            mData.putString(owner.wishListFragment.getString(R.string.tag_analytics_feature_name), owner.wishListFragment.getString(R.string.tag_analytics_favorite));
            mData.putParcelable(owner.wishListFragment.getString(R.string.cart_item), item);
            owner.wishListFragment.postRequest(9, mData);
        }
    }
}
