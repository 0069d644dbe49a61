/*
 * Runs one page of a product search through the Storefront products connection, and maps each
 * product node with ModelMapper.toProductModel under the search source screen. When the loader is
 * built as paginated, the caller passes back the returned cursor to get the next page. Otherwise
 * every call fetches the first page and reports no next page.
 */
package ecommerce.plobalapps.shopify.checkout2;

import android.content.Context;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.query.ProductLimitConfig;
import ecommerce.privaza.shopify.common.ImageQueryGenerator;

import java.util.ArrayList;

import io.reactivex.Single;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ProductModel;

/**
 * Product search: products(first, after, query). ConfigModel: object1 the products, object2 hasNextPage, object3 the last cursor.
 */
public final class ProductConfigLoader {

    /**
     * Number of products requested per page.
     */
    private static final int PAGE_SIZE = 20;
    private final GraphClient graphClient;
    private final Context context;
    private final boolean paginated;

    public ProductConfigLoader(GraphClient graphClient, Context context, boolean paginated) {
        this.graphClient = graphClient;
        this.context = context;
        this.paginated = paginated;
    }

    public Single<ConfigModel> searchProducts(String query, String cursor) {
        String source = context.getString(ecommerce.plobalapps.shopify.R.string.source_screen_search);
        Storefront.QueryRootQuery root = Storefront.query(q -> q.products(args -> args
                        .first(PAGE_SIZE)
                        .after(paginated ? cursor : null)
                        .query(query),
                conn -> conn
                        .pageInfo(page -> page.hasNextPage())
                        .edges(edge -> edge
                                .cursor()
                                .node(new ProductLimitConfig(ImageQueryGenerator.INSTANCE.getImageQuery(context, source), 1)))));
        return GraphSingle.query(graphClient, root).map(data -> {
            ArrayList<ProductModel> products = new ArrayList<>();
            String lastCursor = null;
            boolean hasNextPage = false;
            Storefront.ProductConnection connection = data.getProducts();
            if (connection != null && connection.getEdges() != null) {
                for (Storefront.ProductEdge edge : connection.getEdges()) {
                    // The cursor advances for every edge, even one whose product maps to null, so
                    // the next page starts after everything already seen. Example: 20 edges with 2
                    // null products give 18 products and the 20th edge's cursor.
                    lastCursor = edge.getCursor();
                    ProductModel product = ModelMapper.toProductModel(context, edge.getNode(), source, null, false);
                    if (product != null) {
                        products.add(product);
                    }
                }
                // getHasNextPage returns a Boolean; the null check avoids an unboxing exception
                // and leaves the value false.
                if (connection.getPageInfo() != null && connection.getPageInfo().getHasNextPage() != null) {
                    hasNextPage = connection.getPageInfo().getHasNextPage();
                }
            }
            ConfigModel configModel = new ConfigModel();
            configModel.object1 = products;
            // Forced false when not paginated, since this loader would ignore any cursor a caller
            // sent back.
            configModel.object2 = paginated && hasNextPage;
            // Null when the page had no edges.
            configModel.object3 = lastCursor;
            return configModel;
        });
    }
}
