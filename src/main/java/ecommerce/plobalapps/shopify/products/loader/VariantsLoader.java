/*
 * Loads product variants from a comma-separated list of variant ids, encoding each with the
 * variant prefix string before Base64. One ConfigClient call fetches them all with
 * CollectionProductsConfig, whose image sizes come from ImageSizeConfigurer.
 * ImageLoader.loadVariantImages then maps the response.
 */
package ecommerce.plobalapps.shopify.products.loader;

import android.content.Context;
import android.util.Base64;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.data.ImageLoader;
import ecommerce.plobalapps.shopify.query.CollectionProductsConfig;
import ecommerce.plobalapps.shopify.api.repository.ConfigClient;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.ProductModel;

public final class VariantsLoader {
    private final ConfigClient repository;
    /**
     * Package-visible so ImageSizeConfigurer can read the screen width and dimensions through it.
     */
    final Context context;
    private int pageSize = 250;

    public VariantsLoader(GraphClient graphClient, Context context) {
        this.repository = new ConfigClient(graphClient);
        this.context = context;
    }

    public Single<ArrayList<ProductModel>> fetchVariants(String ids) {
        String[] splitIds = ids.split(",");
        List<ID> variantIds = new ArrayList<>();
        for (int i = 0; i < splitIds.length; i++) {
            byte[] data = (this.context.getString(R.string.encode_product_variant) + splitIds[i]).getBytes();
            // trim drops the newline that DEFAULT Base64 appends.
            String encodedId = Base64.encodeToString(data, 0).trim();
            variantIds.add(new ID(encodedId));
        }
        ImageLoader imageLoader = ImageLoader.forContext(this.context);
        // A java.lang.Error failure is rewrapped with only its message. Other errors pass through
        // unchanged.
        return this.repository.fetch(variantIds, new CollectionProductsConfig(buildImageDefiner()))
                .map(imageLoader::loadVariantImages)
                .onErrorResumeNext(t -> Single.error(t instanceof Error ? new Error(t.getMessage()) : t));
    }

    private Storefront.ImageQueryDefinition buildImageDefiner() {
        return new ImageSizeConfigurer(this);
    }
}
