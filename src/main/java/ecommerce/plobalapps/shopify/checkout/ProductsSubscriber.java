/*
 * Watches an RxJava stream of product lists for a CartItemsRequest. Each list goes to
 * onProductsLoaded, and a stream error triggers sendFailure. Both calls are wrapped so their
 * exceptions stay inside the observer.
 */
package ecommerce.plobalapps.shopify.checkout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class ProductsSubscriber extends DisposableObserver<ArrayList<ProductModel>> {
    final CartItemsRequest cartItemsRequest;

    ProductsSubscriber(CartItemsRequest request) {
        this.cartItemsRequest = request;
    }

    @Override
    public void onError(Throwable throwable) {
        try {
            this.cartItemsRequest.sendFailure();
        } catch (Exception e) {
        }
    }

    @Override
    public void onNext(ArrayList<ProductModel> value) {
        try {
            this.cartItemsRequest.onProductsLoaded(value);
        } catch (Exception e) {
            // Here a failure in onProductsLoaded is only printed; it does not turn into a
            // sendFailure report.
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }
}
