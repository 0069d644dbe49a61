/*
 * Passes the product fetch stream to WishlistLoader on the main thread: a product list goes to
 * onProductsLoaded and a stream error to onLoadFailed.
 */
package ecommerce.plobalapps.shopify.checkout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class WishlistObserver extends DisposableObserver<ArrayList<ProductModel>> {
    final WishlistLoader owner;

    WishlistObserver(WishlistLoader wishlistLoader) {
        this.owner = wishlistLoader;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Exceptions from the loader callbacks are caught in both methods, so they never propagate
        // back into the RxJava stream.
        try {
            this.owner.onLoadFailed();
        } catch (Exception e2) {
        }
    }

    @Override
    public void onNext(ArrayList<ProductModel> products) {
        try {
            this.owner.onProductsLoaded(products);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
