/*
 * Forwards the result of a request for a list of Customer.CollectionItem entries to
 * OrderHistoryRequest. The items go to access$3700, and errors go to access$4300 as a message
 * string.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.support.response.Customer;

import java.util.List;

class LineItemsCallback implements ResponseCallback<List<Customer.CollectionItem>> {
    final OrderHistoryRequest orderHistoryRequest;

    LineItemsCallback(OrderHistoryRequest request) {
        this.orderHistoryRequest = request;
    }

    @Override
    public void onResponse(List<Customer.CollectionItem> items) {
        OrderHistoryRequest.access$3700(this.orderHistoryRequest, items);
    }

    @Override
    public void onError(Throwable throwable) {
        // A null throwable is passed on as an empty message.
        OrderHistoryRequest.access$4300(this.orderHistoryRequest, throwable != null ? throwable.getMessage() : "");
    }
}
