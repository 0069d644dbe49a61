package ecommerce.plobalapps.shopify.fetch;

import android.content.Context;
import android.util.Base64;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.k_2;
import com.shopify.buy3.l;
import com.shopify.buy3.v;
import com.shopify.buy3.z;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.query.ProductDetailConfig;
import ecommerce.plobalapps.shopify.common.ImageQueryGenerator;

import privaza.android.baselib.model.ProductModel;

public final class ProductByIdLoader {
    private final l graphClient;
    private final Context context;
    private final MainHandlerProvider dataSource;
    private int imageWidth= 240;
    private final String imageSource;

    public ProductByIdLoader(MainHandlerProvider dataSource, l graphClient, Context context, String imageSource) {
        this.dataSource = dataSource;
        this.graphClient = graphClient;
        this.context = context;
        this.imageSource = imageSource;
    }

    public BaseCallback loadProductById(String id, ResponseCallback<ProductModel> callback) {
        String _id = context.getString(R.string.encode_product_id) + id;

        // the node id is the Base64 form of the prefixed product id
        String encodedId = Base64.encodeToString((_id.getBytes()), Base64.DEFAULT).trim();
        ID prodId = new ID(encodedId);
        z.ue q = z.a((z.ve) builder -> builder.a(prodId, (z.bd) args -> args.a(new ProductDetailConfig(ImageQueryGenerator.INSTANCE.getImageQuery(context,imageSource))
        )));

        v call = this.graphClient.a(q);

        call.a(dataSource.getHandler(), result -> {
            if (result instanceof k_2.b_2) {
                k_2.b_2<z.te> response = (k_2.b_2<z.te>) result;
                z.te data = response.a().a();
                if (data != null&&data.d()!=null) {
                    z.Od prod = (z.Od) data.d();
                    ProductModel model = ModelMapper.toProductModel(context, prod,imageSource,null,false);
                    if (model != null) {
                        callback.onResponse(model);
                    } else {
                        callback.onError(null);
                    }

                } else {
                    callback.onError(null);
                }
            } else {
                k_2.a_2 errorResponse = (k_2.a_2) result;
                callback.onError(errorResponse.a());
            }
            return kotlin.Unit.INSTANCE;
        });

        return new CancellableQuery(call);
    }

}
