/*
 * Turns the first product of a loaded list into a one-unit cart item for its first variant and
 * hands it to the home fragment as an add request. Nothing happens when the list is null or empty,
 * or when the fragment is no longer added. Errors and completion are ignored.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;

/**
 * Adds the product the home page's web view asked for, once its variants are loaded.
 */
class AddToCartObserver extends io.reactivex.observers.DisposableObserver<ArrayList<ProductModel>> {
    final HomeFragment.WebBridge bridge;

    AddToCartObserver(HomeFragment.WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onNext(ArrayList<ProductModel> products) {
        // The isAdded check comes first because the getString calls below need the fragment
        // attached.
        if (products == null || products.size() == 0 || !bridge.fragment.isAdded())
            return;
        ProductModel product = products.get(0);
        ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
        shoppingCartItem.setProduct(product);
        shoppingCartItem.setQuantity(1);
        shoppingCartItem.setVariantIndex(0);
        // The product must have at least one variant, since index 0 of getVariantList is read and
        // must match variant index 0 above.
        shoppingCartItem.setVariant_id(product.getVariantList().get(0).getVariants_Id());

        Bundle bundle = new Bundle();
        bundle.putString("TAG", bridge.fragment.getString(R.string.add));
        bundle.putString(bridge.fragment.getString(R.string.tag_analytics_feature_name), bridge.fragment.getString(R.string.tag_analytics_home));
        bundle.putParcelable(bridge.fragment.getString(R.string.cart_item), shoppingCartItem);
        bundle.putString("SOURCE PAGE", bridge.fragment.getString(R.string.tag_analytics_home));
        // 9 is passed as is to dispatchRequest, along with the add tag, the home feature and
        // source names, and the cart item.
        bridge.fragment.dispatchRequest(9, bundle);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
