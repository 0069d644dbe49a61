package ecommerce.plobalapps.shopify.fetch;

import android.content.Context;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.l;
import com.shopify.buy3.v;
import com.shopify.buy3.z;

import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.query.ProductLimitConfig;
import ecommerce.plobalapps.shopify.common.ImageQueryGenerator;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.ProductModel;

public final class ProductIdFetcher {
    private int limit = 250;
    private final MainHandlerProvider repository;
    private final l client;
    private final Context context;
    private final String handle;
    private boolean includeDetails;

    public ProductIdFetcher(MainHandlerProvider repository, l client, Context context, String handle, boolean includeDetails) {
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
        z.ue query = z.a((z.ve) root -> root.a(args -> {
            args.a(Integer.valueOf(10));
            args.c(productId);
        }, (z.Sd) connection -> connection.a((z.Vd) edge -> {
            edge.a();
            edge.a(new ProductLimitConfig(ImageQueryGenerator.INSTANCE.getImageQuery(this.context, this.handle), this.limit));
        })));
        v call = this.client.a(query);
        call.a(this.repository.getHandler(), output -> {
            if (output instanceof com.shopify.buy3.k_2.b_2) {
                com.shopify.buy3.k_2.b_2 dataOutput = (com.shopify.buy3.k_2.b_2) output;
                if (!dataOutput.a().c()) {
                    z.te data = (z.te) dataOutput.a().a();
                    if (data == null || data.h() == null || data.h().b() == null || data.h().b().size() <= 0) {
                        callback.onError(new Throwable(""));
                    } else {
                        List<String> products = new ArrayList<>();
                        for (int i = 0; i < data.h().b().size(); i++) {
                            if (data.h().b().get(i) != null) {
                                z.Od testProduct = ((z.Td) data.h().b().get(i)).c();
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
                    List<Error> errors = dataOutput.a().b();
                    if (errors != null && errors.size() > 0) {
                        callback.onError(new Throwable(errors.get(0).message()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                callback.onError(((com.shopify.buy3.k_2.a_2) output).a());
            }
            return kotlin.Unit.INSTANCE;
        });
        return new CancellableQuery(call);
    }
}
