/*
 * Selects a customer's identity, tags, default address and up to 250 saved addresses using
 * VariantOptionConfig's mailing-address fields. It also selects up to 250 orders in reversed
 * order, shaped by OrderConfig.
 */
package ecommerce.plobalapps.shopify.query;

import com.shopify.buy3.Storefront;

/**
 * The customer with the addresses and orders ModelMapper.toCustomer reads.
 */
public class CollectionConfig implements Storefront.CustomerQueryDefinition {

    @Override
    public void define(Storefront.CustomerQuery query) {
        query.id()
                .firstName()
                .lastName()
                .email()
                .tags()
                .defaultAddress(new VariantOptionConfig())
                .addresses(args -> args.first(250), conn -> conn.edges(edge -> edge.node(new VariantOptionConfig())))
                .orders(args -> args.first(250).reverse(true), new OrderConfig());
    }
}
