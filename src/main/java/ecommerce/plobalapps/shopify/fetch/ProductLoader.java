package ecommerce.plobalapps.shopify.fetch;

import android.content.Context;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.k_2;
import com.shopify.buy3.l;
import com.shopify.buy3.v;
import com.shopify.buy3.z;

import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.query.ProductDetailConfig;

import java.util.List;

import privaza.android.baselib.model.ProductModel;

public final class ProductLoader {
    private final l graphClient;
    private final MainHandlerProvider dataSource;
    final Context context;
    int imageWidth= 240;

    public ProductLoader(MainHandlerProvider dataSource, l graphClient, Context context) {
        this.dataSource = dataSource;
        this.graphClient = graphClient;
        this.context = context;
    }

    public BaseCallback loadProduct(String id, ResponseCallback<ProductModel> callback) {
        z.ue q = z.a((z.ve) builder -> builder.a(id, new ProductDetailConfig(buildImageLayout())));

        v call = this.graphClient.a(q);

        call.a(dataSource.getHandler(), result -> {
            if (result instanceof k_2.b_2) {
                k_2.b_2<z.te> response = (k_2.b_2<z.te>) result;

                if (!response.a().c()) {
                    z.te data = response.a().a();
                    if (data.f() != null) {
                        z.Od prod = data.f();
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
                    List<Error> errors = response.a().b();

                    if (errors != null && errors.size() > 0) {
                        callback.onError(new Throwable(errors.get(0).message()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                k_2.a_2 errorResponse = (k_2.a_2) result;
                callback.onError(errorResponse.a());
            }
            return kotlin.Unit.INSTANCE;
        });

        return new CancellableQuery(call);
    }

    private z.tc buildImageLayout() {
        return new ProductImageLayout(this);
    }
}
