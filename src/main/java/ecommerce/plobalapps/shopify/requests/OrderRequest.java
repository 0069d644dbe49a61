package ecommerce.plobalapps.shopify.requests;

import android.content.Context;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.fetch.ProductListLoader;
import ecommerce.plobalapps.shopify.support.response.Customer;

import io.reactivex.Observable;

import java.util.List;

/**
 * The signed-in customer's orders (Storefront customer.orders), asked again once an order is placed.
 */
public class OrderRequest {
    private final Context context;
    private final boolean fromBuyNow;

    public OrderRequest(Context context, boolean fromBuyNow) {
        this.context = context;
        this.fromBuyNow = fromBuyNow;
    }

    public Observable<List<Customer.CollectionItem>> request() {
        return Observable.create(emitter -> {
            Customer.CustomerAccessToken token = SDKUtility.getInstance(context).getCustomerAccessToken();
            if (token == null) {
                emitter.onError(new Throwable(""));
                return;
            }
            new ProductListLoader(context, MainHandlerProvider.create(), SDKUtility.getNoCacheGraphClient())
                    .loadProducts(token, new ResponseCallback<List<Customer.CollectionItem>>() {
                        @Override
                        public void onResponse(List<Customer.CollectionItem> orders) {
                            emitter.onNext(orders);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Throwable error) {
                            emitter.onError(error != null ? error : new Throwable(""));
                        }
                    });
        });
    }
}
