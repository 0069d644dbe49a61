/*
 * Turns a successful add-to-cart reply into a message for the hosting activity. The cart item,
 * analytics labels and the source page are packed into a Bundle and passed to sendMessage; errors
 * are ignored.
 */
package obvirio.android.app.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ShoppingCartItem;

class AddToCartCallback implements ResponseListener {
    final ProductUpdateCallback holder;

    AddToCartCallback(ProductUpdateCallback holder) {
        this.holder = holder;
    }

        @Override
        public void onResponse(Object data) {

            // Any reply that is not a ShoppingCartItem, including null, is dropped and nothing is
            // sent.
            if (data != null && data instanceof ShoppingCartItem) {
                ShoppingCartItem response = (ShoppingCartItem) data;
                Bundle bundle = new Bundle();
                bundle.putString("TAG", holder.parent.activity.getString(R.string.add));
                bundle.putString(holder.parent.activity.getString(R.string.tag_analytics_feature_name), holder.parent.activity.getString(R.string.tag_analytics_productlisting));
                bundle.putParcelable(holder.parent.activity.getString(R.string.cart_item), response);
                bundle.putString("SOURCE PAGE", holder.parent.activity.sourcePage);
                // The list position is attached only when no source page is set. For example, an
                // empty sourcePage adds product_position and a set one does not.
                if(TextUtils.isEmpty(holder.parent.activity.sourcePage)){
                    bundle.putInt("product_position", holder.position);
                }
                holder.parent.activity.sendMessage(9, bundle);
            }
        }

        @Override
        public void onError(Object error) {

        }

}
