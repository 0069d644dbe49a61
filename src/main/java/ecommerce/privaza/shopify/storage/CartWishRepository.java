/*
 * Exposes the wishlist and the cart as RxJava observables. Each call wraps a database read in a
 * Callable, adapts it through CallableSubscriber, and moves the work to the io scheduler. Nothing
 * is read until someone subscribes, and each subscription builds a fresh ShopDatabaseHelper and
 * reads the table again.
 */
package ecommerce.privaza.shopify.storage;

import android.content.Context;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.WishListItem;

public class CartWishRepository {

    private static CartWishRepository instance;

    /**
     * Created on the first call; later calls get the same instance.
     */
    public static CartWishRepository getInstance() {
        if (instance == null) {
            instance = new CartWishRepository();
        }
        return instance;
    }

    public io.reactivex.Observable<ArrayList<WishListItem>> getWishList(Context context) {
        return wrapInObservable(
                () -> new ShopDatabaseHelper(context).getWishListItems())
                .subscribeOn(Schedulers.io());
    }

    public io.reactivex.Observable<ArrayList<ShoppingCartItem>> getCart(Context context) {
        return wrapInObservable(() -> new ShopDatabaseHelper(context).getCartItems()).subscribeOn(Schedulers.io());
    }

    private <T> io.reactivex.Observable<T> wrapInObservable(Callable<T> callable) {
        CallableSubscriber callableSubscriber = new CallableSubscriber(CartWishRepository.this, callable);
        return io.reactivex.Observable.create(callableSubscriber);
    }
}
