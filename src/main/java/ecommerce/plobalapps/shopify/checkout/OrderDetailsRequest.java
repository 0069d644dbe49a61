package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.support.response.Checkout;

/**
 * The order a web checkout placed (its id or name read from the thank-you page), as the completion screen reads
 * it: order_id, and the checkout's total as the cart amount.
 */
public class OrderDetailsRequest {
    private final Context context;
    private final String orderId;

    public OrderDetailsRequest(Context context, String orderId) {
        this.context = context;
        this.orderId = orderId;
    }

    public io.reactivex.Observable<JSONObject> getOrder() {
        // Runs on the subscribing thread; nothing here picks a scheduler.
        return io.reactivex.Observable.fromCallable(() -> {
            JSONObject order = new JSONObject();
            // A null orderId leaves order_id out, since JSONObject.put drops a null value.
            order.put(context.getString(R.string.order_id), orderId);
            Checkout checkout = SDKUtility.getInstance(context).getCheckoutNew();
            // Without a stored checkout or total, the object carries only the order id.
            if (checkout != null && checkout.totalPrice != null) {
                order.put(context.getString(R.string.tag_analytics_macro_cart_amount), String.valueOf(checkout.totalPrice));
            }
            return order;
        });
    }
}
