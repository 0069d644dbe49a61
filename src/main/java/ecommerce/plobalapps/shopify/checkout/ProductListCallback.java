/*
 * Adapts the sorted-collection loader's three-value callback to ProductListHandler: the product
 * list goes to sendProducts, the other two values are ignored, and errors go to sendFailure.
 */
package ecommerce.plobalapps.shopify.checkout;

import java.util.ArrayList;

import ecommerce.plobalapps.shopify.callback.TripleResponseCallback;

import privaza.android.baselib.model.ProductModel;

class ProductListCallback implements TripleResponseCallback<ArrayList<ProductModel>, String, Boolean> {
    final ProductListHandler owner;

    ProductListCallback(ProductListHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(ArrayList<ProductModel> productModels, String s, Boolean featured) {
        owner.sendProducts(productModels);
    }

    @Override
    public void onError(Throwable e) {
        owner.sendFailure();
    }
}
