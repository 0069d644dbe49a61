package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.requests.OrderRequest;
import ecommerce.plobalapps.shopify.support.response.Customer;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * One of the customer's orders by its id, as the checkout's completion details (order id, title, message, amount).
 */
public class OrderDetailsRequest {
    private final Context context;
    private final String orderId;

    public OrderDetailsRequest(Context context, String orderId) {
        this.context = context;
        this.orderId = orderId;
    }

    public Observable<JSONObject> getOrder() {
        return new OrderRequest(context, false).request().map(orders -> {
            for (Customer.CollectionItem order : orders) {
                if (orderId.equals(order.orderId) || orderId.equals(order.name) || orderId.equals(String.valueOf(order.orderNumber))) {
                    JSONObject params = new JSONObject();
                    params.put(context.getString(R.string.order_id), order.orderId);
                    params.put(context.getString(R.string.message), context.getString(R.string.payment_success));
                    params.put(context.getString(R.string.title), context.getString(R.string.title_thank_you));
                    params.put(context.getString(R.string.tag_analytics_macro_cart_amount), order.totalPrice);
                    return params;
                }
            }
            throw new Exception(context.getString(R.string.unexpected_error));
        });
    }
}
