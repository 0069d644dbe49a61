/*
 * Runs a Storefront product search and returns, through a ResponseCallback, the product ids it
 * finds. fetch builds the GraphQL query and enqueues it on the handler from MainHandlerProvider.
 * The result lambda maps each returned product through ModelMapper and collects the ids. Success,
 * GraphQL errors, empty results and transport failures each end in one callback call.
 */
package ecommerce.plobalapps.shopify.fetch;

import android.content.Context;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.QueryGraphCall;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.query.ProductLimitConfig;
import ecommerce.privaza.shopify.common.ImageQueryGenerator;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.ProductModel;

public final class ProductIdFetcher {
    /**
     * Per-product limit handed to ProductLimitConfig. It starts at 250, and fetch lowers it to 1
     * when includeDetails is set; the change persists on this instance.
     */
    private int limit = 250;
    private final MainHandlerProvider repository;
    private final GraphClient client;
    private final Context context;
    private final String handle;
    private boolean includeDetails;

    public ProductIdFetcher(MainHandlerProvider repository, GraphClient client, Context context, String handle, boolean includeDetails) {
        this.repository = repository;
        this.client = client;
        this.context = context;
        this.handle = handle;
        this.includeDetails = includeDetails;
    }

    public BaseCallback fetch(final String productId, final ResponseCallback<List<String>> callback) {
        if (this.includeDetails) {
            this.limit = 1;
        }
        // Asks for at most 10 products, with productId passed as the search query text rather than
        // as a node id.
        Storefront.QueryRootQuery query = Storefront.query((Storefront.QueryRootQueryDefinition) root -> root.products(args -> {
            args.first(Integer.valueOf(10));
            args.query(productId);
        }, (Storefront.ProductConnectionQueryDefinition) connection -> connection.edges((Storefront.ProductEdgeQueryDefinition) edge -> {
            edge.cursor();
            edge.node(new ProductLimitConfig(ImageQueryGenerator.INSTANCE.getImageQuery(this.context, this.handle), this.limit));
        })));
        QueryGraphCall call = this.client.queryGraph(query);
        // The result lambda runs on the repository's handler, so the callback methods also run
        // there.
        call.enqueue(this.repository.getHandler(), output -> {
            if (output instanceof com.shopify.buy3.GraphCallResult.Success) {
                com.shopify.buy3.GraphCallResult.Success dataOutput = (com.shopify.buy3.GraphCallResult.Success) output;
                if (!dataOutput.getResponse().getHasErrors()) {
                    Storefront.QueryRoot data = (Storefront.QueryRoot) dataOutput.getResponse().getData();
                    // A missing root, product connection or edge list, or zero edges, is reported
                    // as an error with an empty message.
                    if (data == null || data.getProducts() == null || data.getProducts().getEdges() == null || data.getProducts().getEdges().size() <= 0) {
                        callback.onError(new Throwable(""));
                    } else {
                        List<String> products = new ArrayList<>();
                        // Null edges and products that ModelMapper maps to null are skipped. If
                        // all are skipped, for example 3 edges that all map to null, the list
                        // stays empty and the empty-message error below fires.
                        for (int i = 0; i < data.getProducts().getEdges().size(); i++) {
                            if (data.getProducts().getEdges().get(i) != null) {
                                Storefront.Product testProduct = ((Storefront.ProductEdge) data.getProducts().getEdges().get(i)).getNode();
                                ProductModel product = ModelMapper.toProductModel(this.context, testProduct, this.handle, null, this.includeDetails);
                                if (product != null) {
                                    products.add(product.getProduct_id());
                                }
                            }
                        }
                        if (products.size() > 0) {
                            callback.onResponse(products);
                        } else {
                            callback.onError(new Throwable(""));
                        }
                    }
                } else {
                    // Only the first GraphQL error's message is forwarded. An error-flagged
                    // response with no error list yields onError(null).
                    List<Error> errors = dataOutput.getResponse().getErrors();
                    if (errors != null && errors.size() > 0) {
                        callback.onError(new Throwable(errors.get(0).message()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                // Any result that is not a Success is cast to Failure, and its error is passed on.
                callback.onError(((com.shopify.buy3.GraphCallResult.Failure) output).getError());
            }
            // The enqueue callback is a Kotlin function, so it must return Unit.
            return kotlin.Unit.INSTANCE;
        });
        return new CancellableQuery(call);
    }
}
