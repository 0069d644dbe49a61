/*
 * Selects a checkout's URLs, email, shipping and tax flags, custom attributes, up to 250 line
 * items and shipping address. It also selects gift cards, shipping discount allocations, money
 * totals and the order the checkout produced. ShopConfigA adds the shipping line and available
 * rates on top of this, and ShopConfigC reuses it unchanged.
 */
package ecommerce.plobalapps.shopify.query;

import com.shopify.buy3.Storefront;

/**
 * The checkout as ModelMapper.toOrder reads it, without its shipping line and rates.
 */
public class ShopConfigB implements Storefront.CheckoutQueryDefinition {

    @Override
    public void define(Storefront.CheckoutQuery query) {
        // Each line item carries its variant's id, title and price, plus an image whose
        // transformedSrc is requested with no transform arguments, and its product id. Discount
        // allocations give the allocated amount for every discount, but the inline fragment
        // fetches a title only for script discount applications, so other kinds come back
        // untitled. Every money field pairs amount with currency code, and the shipping address
        // uses VariantOptionConfig's fields.
        query.id()
                .webUrl()
                .email()
                .requiresShipping()
                .taxesIncluded()
                .taxExempt()
                .orderStatusUrl()
                .customAttributes(attr -> attr.key().value())
                .lineItems(args -> args.first(250), conn -> conn
                        .edges(edge -> edge
                                .node(item -> item
                                        .title()
                                        .quantity()
                                        .customAttributes(attr -> attr.key().value())
                                        .discountAllocations(allocation -> allocation
                                                .allocatedAmount(money -> money.amount().currencyCode())
                                                .discountApplication(application -> application.onScriptDiscountApplication(script -> script.title())))
                                        .variant(variant -> variant
                                                .id()
                                                .title()
                                                .priceV2(money -> money.amount().currencyCode())
                                                .image(image -> image.id().originalSrc().transformedSrc(src -> { }))
                                                .product(product -> product.id())))))
                .shippingAddress(new VariantOptionConfig())
                .appliedGiftCards(card -> card
                        .id()
                        .lastCharacters()
                        .balanceV2(money -> money.amount().currencyCode())
                        .amountUsedV2(money -> money.amount().currencyCode()))
                .shippingDiscountAllocations(allocation -> allocation.allocatedAmount(money -> money.amount().currencyCode()))
                .totalTaxV2(money -> money.amount().currencyCode())
                .subtotalPriceV2(money -> money.amount().currencyCode())
                .totalPriceV2(money -> money.amount().currencyCode())
                .paymentDueV2(money -> money.amount().currencyCode())
                .order(order -> order.id().name().orderNumber().processedAt());
    }
}
