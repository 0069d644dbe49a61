/*
 * Shapes each order on an order connection: its number, name, email, processing date, URLs,
 * financial and fulfillment statuses and total. It also selects up to 250 of each order's line
 * items. Paging arguments for the connection itself come from the field that uses it, such as
 * first 250 reversed in CollectionConfig.
 */
package ecommerce.plobalapps.shopify.query;

import com.shopify.buy3.Storefront;

public class OrderConfig implements Storefront.OrderConnectionQueryDefinition {

    @Override
    public void define(Storefront.OrderConnectionQuery query) {
        // Each line keeps its custom attributes and discounted total, and its variant's id, title
        // and price plus the product id let the line be matched back to a catalog product.
        query.edges(edge -> edge
                .node(order -> order
                        .id()
                        .orderNumber()
                        .email()
                        .name()
                        .processedAt()
                        .customerUrl()
                        .statusUrl()
                        .financialStatus()
                        .fulfillmentStatus()
                        .totalPriceV2(money -> money.amount().currencyCode())
                        .lineItems(args -> args.first(250), conn -> conn
                                .edges(lineEdge -> lineEdge
                                        .node(line -> line
                                                .title()
                                                .quantity()
                                                .customAttributes(attr -> attr.key().value())
                                                .discountedTotalPrice(money -> money.amount().currencyCode())
                                                .variant(variant -> variant
                                                        .id()
                                                        .title()
                                                        .priceV2(money -> money.amount().currencyCode())
                                                        .product(product -> product.id())))))));
    }
}
