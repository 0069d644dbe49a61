/*
 * Selects a variant's prices, selected options, weight, SKU and availability, and leaves the image
 * fields to the definition the caller passes in.
 */
package ecommerce.plobalapps.shopify.query;

import com.shopify.buy3.Storefront;

/**
 * A product variant as ModelMapper.toVariant reads it, with its product's id.
 */
public class CollectionProductsConfig implements Storefront.ProductVariantQueryDefinition {

    private final Storefront.ImageQueryDefinition imageDefinition;

    public CollectionProductsConfig(Storefront.ImageQueryDefinition imageDefinition) {
        this.imageDefinition = imageDefinition;
    }

    @Override
    public void define(Storefront.ProductVariantQuery query) {
        // From the parent product only id, title, handle and publish date are read, and
        // ImageLoader.loadVariantImages uses these to build each grouped ProductModel.
        query.id()
                .title()
                .sku()
                .availableForSale()
                .weight()
                .weightUnit()
                .priceV2(money -> money.amount().currencyCode())
                .compareAtPriceV2(money -> money.amount().currencyCode())
                .selectedOptions(option -> option.name().value())
                .image(imageDefinition)
                .product(product -> product.id().title().handle().publishedAt());
    }
}
