package ecommerce.privaza.shopify.storage;

import android.content.Context;

import f.b.i.b_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.WishListItem;

public class CartWishRepository {

    private static CartWishRepository instance;

    public static CartWishRepository getInstance() {
        if (instance == null) {
            instance = new CartWishRepository();
        }
        return instance;
    }

    public f.b.d_2<ArrayList<WishListItem>> getWishList(Context context) {
        return wrapInObservable(
                () -> new ShopDatabaseHelper(context).getWishListItems())
                .b(b_2.b());
    }

    public f.b.d_2<ArrayList<ShoppingCartItem>> getCart(Context context) {
        return wrapInObservable(() -> new ShopDatabaseHelper(context).getCartItems()).b(b_2.b());
    }

    private <T> f.b.d_2<T> wrapInObservable(Callable<T> callable) {
        CallableSubscriber callableSubscriber = new CallableSubscriber(CartWishRepository.this, callable);
        return f.b.d_2.a(callableSubscriber);
    }
}
