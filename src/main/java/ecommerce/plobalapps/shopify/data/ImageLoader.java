/*
 * Converts Storefront query results into ProductModel lists. Whole products, from a single node or
 * a node list, go through ModelMapper.toProductModel. Variant nodes are grouped under one
 * ProductModel per parent product and converted with ModelMapper.toVariant. The collection and
 * fullDetails values are passed into every product conversion, so they must be set before the load
 * call they should affect.
 */
package ecommerce.plobalapps.shopify.data;

import android.content.Context;
import android.util.Base64;

import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

/**
 * Turns the products and variants the Storefront API answered into ProductModels.
 */
public final class ImageLoader {

    private final Context context;
    private String collection = "";
    private boolean fullDetails;

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Both factories create a fresh instance on each call, so collection and fullDetails settings
     * are never shared between callers.
     */
    public static ImageLoader forContext(Context context) {
        return new ImageLoader(context);
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setFullDetails(boolean fullDetails) {
        this.fullDetails = fullDetails;
    }

    /**
     * Returns an empty list unless the query's single node is a Product, and addProduct drops a
     * null model from the mapper.
     */
    public ArrayList<ProductModel> loadProductImages(Storefront.QueryRoot data) {
        ArrayList<ProductModel> products = new ArrayList<>();
        if (data.getNode() instanceof Storefront.Product) {
            addProduct(products, (Storefront.Product) data.getNode());
        }
        return products;
    }

    /**
     * A null node list and any node that isn't a Product are skipped, so the result can be shorter
     * than the ids requested.
     */
    public ArrayList<ProductModel> loadImages(Storefront.QueryRoot data) {
        ArrayList<ProductModel> products = new ArrayList<>();
        if (data.getNodes() != null) {
            for (Storefront.Node node : data.getNodes()) {
                if (node instanceof Storefront.Product) {
                    addProduct(products, (Storefront.Product) node);
                }
            }
        }
        return products;
    }

    public ArrayList<ProductModel> loadVariantImages(Storefront.QueryRoot data) {
        // LinkedHashMap keeps products in the order their first variant appears. For example,
        // variants v1 of P, v2 of Q and v3 of P give P with v1 and v3, then Q with v2.
        Map<String, ProductModel> products = new LinkedHashMap<>();
        List<Storefront.Node> nodes = data.getNodes();
        if (nodes != null) {
            for (Storefront.Node node : nodes) {
                if (!(node instanceof Storefront.ProductVariant)) {
                    continue;
                }
                Storefront.ProductVariant variant = (Storefront.ProductVariant) node;
                if (variant.getProduct() == null) {
                    continue;
                }
                // The product's id is Base64-decoded and the configured prefix is removed, so both
                // the map key and the stored product id are the bare decoded id.
                String productId = decode(variant.getProduct().getId().toString(), context.getString(R.string.encode_product_id));
                ProductModel product = products.get(productId);
                if (product == null) {
                    product = new ProductModel();
                    product.setProduct_id(productId);
                    product.setTitle(variant.getProduct().getTitle());
                    // A missing publish date stores the literal text published_at rather than
                    // null.
                    product.setPublished_at(variant.getProduct().getPublishedAt() != null ? variant.getProduct().getPublishedAt().toString() : "published_at");
                    product.setVariantList(new ArrayList<>());
                    products.put(productId, product);
                }
                // The variant's index is the list's current size, so within one product variants
                // are numbered 0, 1, 2 in node order. A null result from toVariant uses up no
                // number.
                Variant model = ModelMapper.toVariant(context, product.getVariantList().size(), variant, false);
                if (model != null) {
                    product.getVariantList().add(model);
                }
            }
        }
        return new ArrayList<>(products.values());
    }

    public JSONObject productToJson(ProductModel product) throws JSONException {
        return new JSONObject(product.getJsonObject());
    }

    private void addProduct(ArrayList<ProductModel> products, Storefront.Product product) {
        ProductModel model = ModelMapper.toProductModel(context, product, collection, null, fullDetails);
        if (model != null) {
            products.add(model);
        }
    }

    /**
     * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. replace removes every occurrence
     * of the prefix, not only a leading one. Invalid Base64 input makes Base64.decode throw
     * IllegalArgumentException.
     */
    private static String decode(String encodedId, String prefix) {
        String id = new String(Base64.decode(encodedId.getBytes(), Base64.DEFAULT), StandardCharsets.UTF_8);
        return id.contains(prefix) ? id.replace(prefix, "") : id;
    }
}
