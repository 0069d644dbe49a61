/*
 * Receives the cart item made for a home screen product and forwards it, with the product's list
 * position and analytics tags, to the fragment's host as an add-to-cart event.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ShoppingCartItem;

class CartOptionsCallback implements ResponseListener {
    final Integer position;
    final GalleryFragment.HomeAdapter.AddToCartListener holder;

    CartOptionsCallback(GalleryFragment.HomeAdapter.AddToCartListener homeAdapter, Integer num) {
        this.holder = homeAdapter;
        this.position = num;
    }

    @Override
    public void onSuccess(Object obj) {
        // Anything that is not a ShoppingCartItem, null included, is dropped and nothing is sent.
        // Failures are ignored as well.
        if (obj != null && (obj instanceof ShoppingCartItem)) {
            ShoppingCartItem item = (ShoppingCartItem) obj;

            Bundle bundle = new Bundle();
            bundle.putString("TAG", holder.adapter.fragment.getString(R.string.add));
            bundle.putString(holder.adapter.fragment.getString(R.string.tag_analytics_feature_name),
                    holder.adapter.fragment.getString(R.string.tag_analytics_home));
            bundle.putParcelable(holder.adapter.fragment.getString(R.string.cart_item), item);
            // putInt unboxes the stored Integer, so the caller must pass a non-null position.
            bundle.putInt("product_position", position);
            holder.adapter.fragment.sendToActivity(9, bundle);

        }
    }

    @Override
    public void onFailure(Object obj) {

    }
}
