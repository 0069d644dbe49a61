/*
 * Delivers products from the ProductListRepository request to CartValidator.buildLineItems, as
 * CartProductsObserver does. It also catches any exception from buildLineItems or sendErrorCode,
 * so none propagates out of onNext or onError. A stream error is reported as -4000.
 */
package ecommerce.plobalapps.shopify.checkout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class SafeCartProductsObserver extends DisposableObserver<ArrayList<ProductModel>> {
    final CartValidator owner;
    final ArrayList lineItems;

    SafeCartProductsObserver(CartValidator owner, ArrayList lineItems) {
        super();
        this.owner = owner;
        this.lineItems = lineItems;
    }

    @Override
    public void onNext(ArrayList<ProductModel> products) {
        try {
            owner.buildLineItems(lineItems, products);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            owner.sendErrorCode(-4000);
        } catch (Exception exc) {

        }
    }

    @Override
    public void onComplete() {

    }
}
