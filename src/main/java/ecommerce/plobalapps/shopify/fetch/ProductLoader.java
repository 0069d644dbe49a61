/*
 * Loads one product by its handle from the Storefront API, with detail fields from
 * ProductDetailConfig, and passes the mapped ProductModel to a callback. The image fields come
 * from a ProductImageLayout. That layout reads context and writes imageWidth on this loader, so
 * both fields are package-visible. The query is enqueued on the dataSource handler and the call is
 * returned wrapped as a BaseCallback.
 */
package ecommerce.plobalapps.shopify.fetch;

import android.content.Context;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.QueryGraphCall;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.query.ProductDetailConfig;

import java.util.List;

import privaza.android.baselib.model.ProductModel;

public final class ProductLoader {
    private final GraphClient graphClient;
    private final MainHandlerProvider dataSource;
    final Context context;
    /**
     * Starts at 240 and is replaced by half the screen width when ProductImageLayout.define runs.
     */
    int imageWidth= 240;

    public ProductLoader(MainHandlerProvider dataSource, GraphClient graphClient, Context context) {
        this.dataSource = dataSource;
        this.graphClient = graphClient;
        this.context = context;
    }

    public BaseCallback loadProduct(String id, ResponseCallback<ProductModel> callback) {
        // The id argument is used as a product handle, not as a node ID.
        Storefront.QueryRootQuery q = Storefront.query((Storefront.QueryRootQueryDefinition) builder -> builder.productByHandle(id, new ProductDetailConfig(buildImageLayout())));

        QueryGraphCall call = this.graphClient.queryGraph(q);

        call.enqueue(dataSource.getHandler(), result -> {
            if (result instanceof GraphCallResult.Success) {
                GraphCallResult.Success<Storefront.QueryRoot> response = (GraphCallResult.Success<Storefront.QueryRoot>) result;

                if (!response.getResponse().getHasErrors()) {
                    Storefront.QueryRoot data = response.getResponse().getData();
                    // An unknown handle gives an error with an empty message, whereas a product
                    // the mapper rejects gives onError(null).
                    if (data.getProductByHandle() != null) {
                        Storefront.Product prod = data.getProductByHandle();
                        // Mapped with an empty string as the source, no tags and the flag false.
                        ProductModel model = ModelMapper.toProductModel(context, prod,"",null,false);
                        if (model != null) {
                            callback.onResponse(model);
                        } else {
                            callback.onError(null);
                        }

                    } else {
                        callback.onError(new Throwable(""));
                    }
                } else {
                    List<Error> errors = response.getResponse().getErrors();

                    if (errors != null && errors.size() > 0) {
                        // Only the first GraphQL error message is kept; a null or empty list gives
                        // onError(null).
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
     * A new layout is created per query and bound to this loader.
     */
    private Storefront.ImageQueryDefinition buildImageLayout() {
        return new ProductImageLayout(this);
    }
}
