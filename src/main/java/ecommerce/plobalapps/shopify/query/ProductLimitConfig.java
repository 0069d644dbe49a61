package ecommerce.plobalapps.shopify.query;

import com.shopify.buy3.Storefront;

/**
 * ProductDetailConfig with the first {@code limit} images only.
 */
public class ProductLimitConfig extends ProductDetailConfig {

    /**
     * Only makes the package-private limit constructor public; adds no behavior.
     */
    public ProductLimitConfig(Storefront.ImageQueryDefinition imageDefinition, int limit) {
        super(imageDefinition, limit);
    }
}
