/*
 * Loads several products at once from a comma-separated id string. Each id is encoded into a
 * GraphQL ID, and all of them are fetched in one ConfigClient call. Image selection comes from
 * ImageQueryGenerator for the collection, and ImageLoader.loadImages maps the response into
 * ProductModel objects.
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
import ecommerce.privaza.shopify.common.ImageQueryGenerator;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.ProductModel;

public final class ProductsByIdLoader {
    private final ConfigClient repository;
    private final Context context;
    private final boolean fullDetails;
    private final String collection;

    public ProductsByIdLoader(GraphClient graphClient, Context context, String collection, boolean fullDetails) {
        this.repository = new ConfigClient(graphClient);
        this.context = context;
        this.fullDetails = fullDetails;
        this.collection = collection;
    }

    public Single<ArrayList<ProductModel>> fetchProducts(String ids) {
        // For example, "12,34" yields two IDs. Parts are neither trimmed nor filtered, so spaces
        // are kept, and an empty input still gives one empty part.
        String[] splitIds = ids.split(",");
        List<ID> productIds = new ArrayList<>();
        for (int i = 0; i < splitIds.length; i++) {
            byte[] data = (this.context.getString(R.string.encode_product_id) + splitIds[i]).getBytes();
            // DEFAULT Base64 output ends in a newline, which trim strips before the ID is built.
            String encodedId = Base64.encodeToString(data, 0).trim();
            productIds.add(new ID(encodedId));
        }
        Storefront.ProductQueryDefinition productDetailsConfig = new ProductDetailConfig(ImageQueryGenerator.INSTANCE.getImageQuery(this.context, this.collection));
        // With fullDetails, each product uses ProductLimitConfig with a limit of 1; otherwise
        // ProductDetailConfig is used. Both share the collection's image query.
        Storefront.ProductQueryDefinition productConfig = fullDetails ? new ProductLimitConfig(ImageQueryGenerator.INSTANCE.getImageQuery(this.context, this.collection), 1) : productDetailsConfig;
        ImageLoader imageLoader = ImageLoader.forContext(this.context);
        imageLoader.setCollection(this.collection);
        imageLoader.setFullDetails(fullDetails);
        // A java.lang.Error failure is replaced by a new Error holding only its message. Other
        // failures pass through unchanged.
        return this.repository.fetch(productIds, productConfig)
                .map(imageLoader::loadImages)
                .onErrorResumeNext(t -> Single.error(t instanceof Error ? new Error(t.getMessage()) : t));
    }
}
