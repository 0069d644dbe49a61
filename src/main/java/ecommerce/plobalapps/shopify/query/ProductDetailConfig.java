/*
 * Selects the product fields used to build a full ProductModel, with up to 250 collections and
 * variants and a configurable number of images.
 */
package ecommerce.plobalapps.shopify.query;

import com.shopify.buy3.Storefront;

/**
 * A product as ModelMapper.toProductModel reads it.
 */
public class ProductDetailConfig implements Storefront.ProductQueryDefinition {

    private final Storefront.ImageQueryDefinition imageDefinition;
    private final int limit;

    public ProductDetailConfig(Storefront.ImageQueryDefinition imageDefinition) {
        // The public constructor fixes the image count at 250. The package-private one lets
        // ProductLimitConfig pass a different limit.
        this(imageDefinition, 250);
    }

    ProductDetailConfig(Storefront.ImageQueryDefinition imageDefinition, int limit) {
        this.imageDefinition = imageDefinition;
        this.limit = limit;
    }

    @Override
    public void define(Storefront.ProductQuery query) {
        // Only the image count follows limit. Variants reuse CollectionProductsConfig with the
        // same image definition, so product and variant images carry the same fields.
        query.id()
                .title()
                .handle()
                .description()
                .vendor()
                .tags()
                .availableForSale()
                .onlineStoreUrl()
                .createdAt()
                .updatedAt()
                .publishedAt()
                .options(option -> option.id().name().values())
                .collections(args -> args.first(250), conn -> conn.edges(edge -> edge.node(collection -> collection.id().title())))
                .images(args -> args.first(limit), conn -> conn.edges(edge -> edge.node(imageDefinition)))
                .variants(args -> args.first(250), conn -> conn.edges(edge -> edge.node(new CollectionProductsConfig(imageDefinition))));
    }
}
