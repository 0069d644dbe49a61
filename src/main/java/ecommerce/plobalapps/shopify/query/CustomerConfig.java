/*
 * Selects a payment's readiness, next action URL, error message and idempotency key, plus its
 * checkout's id, web URL and order status URL.
 */
package ecommerce.plobalapps.shopify.query;

import com.shopify.buy3.Storefront;

/**
 * The payment as ModelMapper.toFulfillment reads it.
 */
public class CustomerConfig implements Storefront.PaymentQueryDefinition {

    @Override
    public void define(Storefront.PaymentQuery query) {
        query.id()
                .ready()
                .nextActionUrl()
                .errorMessage()
                .idempotencyKey()
                .checkout(checkout -> checkout.id().webUrl().orderStatusUrl());
    }
}
