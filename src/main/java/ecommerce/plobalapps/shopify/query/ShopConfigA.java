package ecommerce.plobalapps.shopify.query;

import com.shopify.buy3.Storefront;

/**
 * The whole checkout: ShopConfigB with the shipping line and the available shipping rates.
 */
public class ShopConfigA extends ShopConfigB {

    @Override
    public void define(Storefront.CheckoutQuery query) {
        // Base fields come first. Then come the chosen shipping line and the rates, whose ready
        // flag is false until the rates are computed.
        super.define(query);
        query.shippingLine(rate -> rate.handle().title().priceV2(money -> money.amount().currencyCode()))
                .availableShippingRates(rates -> rates
                        .ready()
                        .shippingRates(rate -> rate.handle().title().priceV2(money -> money.amount().currencyCode())));
    }
}
