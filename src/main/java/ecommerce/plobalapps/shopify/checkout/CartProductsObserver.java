/*
 * Hands the products fetched for validation, together with the cart line items captured at
 * construction, to CartValidator.buildLineItems; a stream error becomes error code -4000.
 */
package ecommerce.plobalapps.shopify.checkout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class CartProductsObserver extends DisposableObserver<ArrayList<ProductModel>> {
    final CartValidator owner;
    final ArrayList lineItems;

    CartProductsObserver(CartValidator owner, ArrayList lineItems) {
        super();
        this.owner = owner;
        this.lineItems = lineItems;
    }

    @Override
    public void onNext(ArrayList<ProductModel> products) {
        owner.buildLineItems(lineItems, products);
    }

    @Override
    public void onError(Throwable e) {
        owner.sendErrorCode(-4000);
    }

    @Override
    public void onComplete() {

    }
}
