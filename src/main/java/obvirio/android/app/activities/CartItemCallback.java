/*
 * Handles a cart response for a search result: the returned cart item, marked as an add with its
 * list position, is handed to the search activity as message 9.
 */
package obvirio.android.app.activities;

import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ShoppingCartItem;

class CartItemCallback implements ResponseListener {
    final SearchProductActivity.CartActionClickListener holder;
    /**
     * List position of the product, sent as product_position; it is unboxed when it is put into
     * the bundle.
     */
    final Integer position;

    CartItemCallback(SearchProductActivity.CartActionClickListener target, Integer pos) {
        holder=target;
        position=pos;
    }

    @Override
    public void onResponse(Object object) {

        // A null response or one of any other type is ignored, and errors are ignored too.
        if (object!=null && object instanceof ShoppingCartItem) {

            ShoppingCartItem item = (ShoppingCartItem)object;
            Bundle bundle = new Bundle();
            bundle.putString("TAG", holder.searchActivity.getString(R.string.add));
            bundle.putString(holder.searchActivity.getString(R.string.tag_analytics_feature_name), holder.searchActivity.getString(R.string.tag_analytics_search));
            bundle.putParcelable(holder.searchActivity.getString(R.string.cart_item), item);
            bundle.putInt("product_position", position);
            holder.searchActivity.sendMessage(9, bundle);
        }
    }

    @Override
    public void onError(Object object) {

    }
}
