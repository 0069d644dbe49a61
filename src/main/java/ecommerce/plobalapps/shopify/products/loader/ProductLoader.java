/*
 * Loads one product by numeric id from the Storefront API as a Single of a ProductModel list.
 * fetchProduct encodes the id into a GraphQL ID and picks a query shape. It then runs the query
 * through ConfigClient and maps the result with ImageLoader.
 */
package ecommerce.plobalapps.shopify.products.loader;

import android.content.Context;
import android.util.Base64;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.data.ImageLoader;
import ecommerce.plobalapps.shopify.query.ProductDetailConfig;
import ecommerce.plobalapps.shopify.query.ProductLimitConfig;
import ecommerce.plobalapps.shopify.api.repository.ConfigClient;

import io.reactivex.Single;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

public final class ProductLoader {
    private final ConfigClient repository;
    private final boolean fullDetails;
    final Context context;
    /**
     * Written by HomeImageConfigurer while the image query is built, which is why it is
     * package-visible.
     */
    int imageHeight;
    private final String collection;

    public ProductLoader(GraphClient graphClient, Context context, String collection, boolean fullDetails) {
        this.repository = new ConfigClient(graphClient);
        this.context = context;
        this.fullDetails = fullDetails;
        this.collection = collection;
    }

    public Single<ArrayList<ProductModel>> fetchProduct(String productId) {
        byte[] data = (this.context.getString(R.string.encode_product_id) + productId).getBytes();
        // Base64 flag 0 is DEFAULT, which ends the output with a newline; trim removes it before
        // the ID is built.
        String id = Base64.encodeToString(data, 0).trim();
        ID product = new ID(id);
        Storefront.ProductQueryDefinition productDetailsConfig = new ProductDetailConfig(buildImageDefiner());
        // With fullDetails, ProductLimitConfig is used with a limit of 1; otherwise
        // ProductDetailConfig is used. Each gets its own HomeImageConfigurer.
        Storefront.ProductQueryDefinition productConfig = this.fullDetails ? new ProductLimitConfig(buildImageDefiner(), 1) : productDetailsConfig;
        ImageLoader imageLoader = ImageLoader.forContext(this.context);
        imageLoader.setCollection(this.collection);
        imageLoader.setFullDetails(this.fullDetails);
        // A java.lang.Error failure is replaced by a new Error that carries only its message.
        // Other throwables pass through unchanged.
        return this.repository.fetch(product, productConfig)
                .map(imageLoader::loadProductImages)
                .onErrorResumeNext(t -> Single.error(t instanceof Error ? new Error(t.getMessage()) : t));
    }

    private Storefront.ImageQueryDefinition buildImageDefiner() {
        return new HomeImageConfigurer(this);
    }
}
