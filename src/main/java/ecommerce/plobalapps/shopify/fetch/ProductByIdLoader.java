/*
 * Loads a single product by id through the Storefront node query and passes the mapped
 * ProductModel to a callback. loadProductById prefixes the id with a string resource and
 * Base64-encodes it into a node ID. It asks for the product fragment with ProductDetailConfig and
 * an image query that ImageQueryGenerator builds from imageSource. The query runs on the
 * dataSource handler, and the call comes back wrapped as a BaseCallback.
 */
package ecommerce.plobalapps.shopify.fetch;

import android.content.Context;
import android.util.Base64;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.QueryGraphCall;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.query.ProductDetailConfig;
import ecommerce.privaza.shopify.common.ImageQueryGenerator;

import privaza.android.baselib.model.ProductModel;

public final class ProductByIdLoader {
    private final GraphClient graphClient;
    private final Context context;
    private final MainHandlerProvider dataSource;
    private int imageWidth= 240;
    /**
     * Selects the image query from ImageQueryGenerator and is also handed to the mapper for each
     * product.
     */
    private final String imageSource;

    public ProductByIdLoader(MainHandlerProvider dataSource, GraphClient graphClient, Context context, String imageSource) {
        this.dataSource = dataSource;
        this.graphClient = graphClient;
        this.context = context;
        this.imageSource = imageSource;
    }

    public BaseCallback loadProductById(String id, ResponseCallback<ProductModel> callback) {
        // The prefix comes from the encode_product_id resource and is joined to the raw id before
        // encoding.
        String _id = context.getString(R.string.encode_product_id) + id;

        // the node id is the Base64 form of the prefixed product id
        String encodedId = Base64.encodeToString((_id.getBytes()), Base64.DEFAULT).trim();
        // The trim on the encoding line strips the trailing newline that Base64.DEFAULT appends,
        // so the ID holds only the encoded text.
        ID prodId = new ID(encodedId);
        Storefront.QueryRootQuery q = Storefront.query((Storefront.QueryRootQueryDefinition) builder -> builder.node(prodId, (Storefront.NodeQueryDefinition) args -> args.onProduct(new ProductDetailConfig(ImageQueryGenerator.INSTANCE.getImageQuery(context,imageSource))
        )));

        QueryGraphCall call = this.graphClient.queryGraph(q);

        call.enqueue(dataSource.getHandler(), result -> {
            // This loader does not check getHasErrors; it goes straight to the data, and missing
            // data or a missing node gives onError(null).
            if (result instanceof GraphCallResult.Success) {
                GraphCallResult.Success<Storefront.QueryRoot> response = (GraphCallResult.Success<Storefront.QueryRoot>) result;
                Storefront.QueryRoot data = response.getResponse().getData();
                if (data != null&&data.getNode()!=null) {
                    // The node is cast to Product, the only fragment the query requests.
                    Storefront.Product prod = (Storefront.Product) data.getNode();
                    // The product is mapped with imageSource, no tags and the flag false.
                    ProductModel model = ModelMapper.toProductModel(context, prod,imageSource,null,false);
                    if (model != null) {
                        callback.onResponse(model);
                    } else {
                        // A product the mapper turns into null is reported as onError(null), with
                        // no cause.
                        callback.onError(null);
                    }

                } else {
                    callback.onError(null);
                }
            } else {
                GraphCallResult.Failure errorResponse = (GraphCallResult.Failure) result;
                callback.onError(errorResponse.getError());
            }
            return kotlin.Unit.INSTANCE;
        });

        return new CancellableQuery(call);
    }

}
