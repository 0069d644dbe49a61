/*
 * Receives the result of an add-to-cart request made from a product list and, when the result is a
 * cart item, packs it with analytics labels and the source page into a Bundle that is passed to
 * the owning activity through sendMessage. Failures are ignored.
 */
package obvirio.android.app.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ShoppingCartItem;

class AddToCartCallback2 implements ResponseListener {

    final ProductActivity.AddToCartClickListener parent;
    final Integer position;

    AddToCartCallback2(ProductActivity.AddToCartClickListener parent, Integer position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onSuccess(Object object) {
        // The instanceof check also rejects null, so any other kind of result is dropped silently.
        if (object != null && object instanceof ShoppingCartItem) {
            ShoppingCartItem item = (ShoppingCartItem) object;
            Bundle bundle = new Bundle();
            bundle.putString("TAG", parent.activity.getString(R.string.add));
            bundle.putString(parent.activity.getString(R.string.tag_analytics_feature_name), parent.activity.getString(R.string.tag_analytics_productlisting));
            bundle.putParcelable(parent.activity.getString(R.string.cart_item), item);
            bundle.putString("SOURCE PAGE", parent.activity.sourcePage);
            // The list position goes into the bundle only when no source page is set.
            if (TextUtils.isEmpty(parent.activity.sourcePage)) {
                bundle.putInt("product_position", position);
            }
            parent.activity.sendMessage(9, bundle);
        }
    }

    @Override
    public void onFailure(Object object) {

    }
}
