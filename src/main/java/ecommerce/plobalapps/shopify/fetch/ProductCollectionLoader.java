/*
 * Fetches products of a collection looked up by handle, six per request after an optional cursor.
 * It returns the mapped ProductModels together with the last edge's cursor, a has-next-page flag
 * and the collection title. Image fields come from a HomeImageLayout, which writes itemSize back
 * into this loader. That is why context and itemSize are package-visible. firstOnly lowers the
 * per-product limit given to ProductLimitConfig from 250 to 1, and is also passed to the mapper.
 */
package ecommerce.plobalapps.shopify.fetch;

import android.content.Context;
import android.text.TextUtils;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.QueryGraphCall;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.callback.QuadResponseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.query.ProductLimitConfig;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.ProductModel;

public final class ProductCollectionLoader {
    /**
     * Constructor value passed to the mapper for each product, while the query itself uses the
     * handle argument of loadProducts; the two are separate.
     */
    private final String collectionId;
    private final GraphClient graphClient;
    private final MainHandlerProvider dataSource;
    final Context context;

    private boolean firstOnly;
    /**
     * Not the page size of the products connection, which is fixed at 6 in the query, but the
     * limit handed to ProductLimitConfig for each product node.
     */
    private int pageSize = 250;
    /**
     * Written by HomeImageLayout.define while the query is being defined.
     */
    int itemSize;

    public ProductCollectionLoader(MainHandlerProvider dataSource, GraphClient graphClient, Context context, String collectionId, boolean firstOnly) {
        this.dataSource = dataSource;
        this.graphClient = graphClient;
        this.context = context;
        this.collectionId = collectionId;
        this.firstOnly=firstOnly;
    }

    public BaseCallback loadProducts(String collectionId, String lastCursor, QuadResponseCallback<ArrayList<ProductModel>, String, Boolean,String> callback) {
        // firstOnly is never reassigned after construction, so with it set every call uses a limit
        // of 1.
        if(firstOnly)pageSize = 1;
        Storefront.QueryRootQuery q = Storefront.query((Storefront.QueryRootQueryDefinition) builder -> builder.collectionByHandle(collectionId, (Storefront.CollectionQueryDefinition) col -> {
                    col.products(args -> {
                                args.first(6);
                                // TextUtils.isEmpty catches both null and "", which sends no
                                // cursor and starts from the first page.
                                args.after(TextUtils.isEmpty(lastCursor) ? null : lastCursor);
                            },
                            config -> {
                                // hasNextPage is requested here so that the result can report
                                // whether another page exists.
                                config.pageInfo((Storefront.PageInfoQueryDefinition) info -> info.hasNextPage());
                                config.edges((Storefront.ProductEdgeQueryDefinition) conn -> {
                                    conn.cursor();
                                    // Each query gets a fresh HomeImageLayout through
                                    // buildItemLayout.
                                    conn.node(new ProductLimitConfig(buildItemLayout(),pageSize));
                                });
                            }
                    );
                    col.id();
                    col.title();
                }
        ));

        QueryGraphCall call = this.graphClient.queryGraph(q);

        call.enqueue(dataSource.getHandler(), result -> {
            if (result instanceof GraphCallResult.Success) {
                GraphCallResult.Success<Storefront.QueryRoot> response = (GraphCallResult.Success<Storefront.QueryRoot>) result;
                if (!response.getResponse().getHasErrors()) {

                    Storefront.QueryRoot data = (Storefront.QueryRoot) response.getResponse().getData();
                    // Missing data, collection or products connection is reported as an error with
                    // an empty message.
                    if (data != null && data.getCollectionByHandle() != null && data.getCollectionByHandle().getProducts() != null) {
                        Boolean hasPage = true;
                        ArrayList<ProductModel> modelList = new ArrayList<>();
                        String endCursor = "";
                        List<Storefront.ProductEdge> products= data.getCollectionByHandle().getProducts().getEdges();
                        for (int i = 0; i < products.size(); i++) {
                            // Null edges are skipped for mapping, but the loop index still counts
                            // them.
                            if (products.get(i) != null) {
                                Storefront.Product prod =  products.get(i).getNode();

                                    ProductModel model = ModelMapper.toProductModel(context, prod,this.collectionId,null,firstOnly);
                                    if (model != null) {
                                        modelList.add(model);
                                }
                            }
                            // The end cursor comes from the last edge whether or not its product
                            // mapped; with 6 edges it is the cursor at index 5, for the next
                            // call's lastCursor.
                            if (i == products.size() - 1) {
                                endCursor = products.get(i).getCursor();
                            }
                        }

                        hasPage = data.getCollectionByHandle().getProducts().getPageInfo().getHasNextPage();

                        // An empty mapped list, from an empty collection or from every product
                        // failing to map, becomes an error with an empty message instead of an
                        // empty success.
                        if (modelList.size() > 0) {
                            callback.onResponse(modelList, endCursor, hasPage,data.getCollectionByHandle().getTitle());
                        } else {
                            callback.onError(new Throwable(""));
                        }

                    } else {
                        callback.onError(new Throwable(""));
                    }
                } else {
                    List<Error> errors = response.getResponse().getErrors();

                    if (errors != null && errors.size() > 0) {
                        // Only the first GraphQL error message is passed on; a null or empty list
                        // gives onError(null).
                        callback.onError(new Throwable(errors.get(0).message()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                GraphCallResult.Failure errorResponse = (GraphCallResult.Failure) result;
                callback.onError(errorResponse.getError());
            }
            return kotlin.Unit.INSTANCE;
        });

        return new CancellableQuery(call);
    }

    /**
     * Returns a new layout bound to this loader, so its define call updates this loader's
     * itemSize.
     */
    private Storefront.ImageQueryDefinition buildItemLayout() {
        return new HomeImageLayout(this);
    }

}
