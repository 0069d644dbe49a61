package ecommerce.plobalapps.shopify.requests;

import android.content.Context;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.storage.ShopDatabaseHelper;
import privaza.android.baselib.analytics.SessionCache;

/**
 * Sent once an order is paid: the cart (not for a buy-now item) and the checkout are cleared, as RequestHandler's
 * clear_list (message 47) does. Emits whether the cart could be cleared.
 */
public class OrderRequest {
    private final Context context;
    private final boolean fromBuyNow;

    public OrderRequest(Context context, boolean fromBuyNow) {
        this.context = context;
        this.fromBuyNow = fromBuyNow;
    }

    public io.reactivex.Observable<Object> request() {
        return io.reactivex.Observable.fromCallable(() -> {
            // A buy-now order leaves the cart alone and reports true.
            boolean cleared = true;
            if (!fromBuyNow) {
                cleared = new ShopDatabaseHelper(context).clearCart();
                // The session cart is cleared only after the stored cart was.
                if (cleared) {
                    SessionCache.getInstance(context).clearCart();
                }
            }
            // The checkout is cleared in every case, even when clearing the cart failed.
            SDKUtility.getInstance(context).clearCheckOut();
            return cleared;
        });
    }
}
