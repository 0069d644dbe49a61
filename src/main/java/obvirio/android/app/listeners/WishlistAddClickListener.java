/*
 * Moves a cart item to the wishlist. It deletes the cart row first and then, if the product is not
 * already in the wishlist, asks the host with code 10 to add it.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ShoppingCartItem;

class WishlistAddClickListener implements View.OnClickListener {
    final CartFragment2.CartAdapter.ItemViewHolder holder;
    final int position;
    final ShoppingCartItem cartItem;
    final CartFragment2.CartAdapter owner;

    WishlistAddClickListener(CartFragment2.CartAdapter adapter, int itemPosition, CartFragment2.CartAdapter.ItemViewHolder itemHolder, ShoppingCartItem item) {
        owner = adapter;
        position = itemPosition;
        holder = itemHolder;
        cartItem = item;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.deleteCartItem(position, holder.outOfStockText);
        int indexOfWishListProduct = owner.fragment.cartStore.indexOfWishListProduct(cartItem.getProduct());
        // An index of -1 means the product is absent; when it is already present, the item is only
        // removed from the cart.
        if (indexOfWishListProduct == -1) {
            Bundle bundle = new Bundle();
            bundle.putString("TAG", owner.fragment.getString(R.string.add));
            bundle.putParcelable(owner.fragment.getString(R.string.wish_list), cartItem.getProduct());
            owner.fragment.sendToActivity(10, bundle);
        }
    }
}
