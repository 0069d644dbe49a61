package ecommerce.plobalapps.shopify.fetch;

import android.content.Context;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.k_2;
import com.shopify.buy3.l;
import com.shopify.buy3.v;
import com.shopify.buy3.z;

import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.callback.ModelResponseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.query.CollectionConfig;
import ecommerce.plobalapps.shopify.response.Customer;

import java.util.List;

public final class CollectionDetailsLoader {
    private final l graphClient;
    private z._a request;
    private final MainHandlerProvider dataSource;
    private Context context;

    public CollectionDetailsLoader(Context context, MainHandlerProvider dataSource, l graphClient) {
        this.dataSource = dataSource;
        this.graphClient = graphClient;
        this.context = context;

    }

    public BaseCallback loadCollectionDetails(final z._a token, ModelResponseCallback<Customer> callback) {
        this.request = token;
        v call = graphClient.a(z.a((z.ve) builder -> builder.a(token.b(), new CollectionConfig()
        )));
        call.a(dataSource.getHandler(), result -> {
            if (result instanceof k_2.b_2) {
                k_2.b_2<z.te> response = (k_2.b_2<z.te>) result;
                if (!response.a().c()) {
                    z.te customerQuery = response.a().a();
                    z.Za customer = customerQuery.c();
                    if (customer != null) {
                        callback.onResponse(ModelMapper.toCustomer(context,request,customer));
                    } else {
                        callback.onError(new Throwable(""), null);
                    }
                } else {
                    List<Error> errors = response.a().b();

                    if (errors != null && errors.size() > 0) {
                        callback.onError(new Throwable(errors.get(0).message()), null);
                    } else {
                        callback.onError(null, null);
                    }
                }
            } else {
                k_2.a_2 errorResponse = (k_2.a_2) result;
                callback.onError(errorResponse.a(), null);
            }
            return kotlin.Unit.INSTANCE;
        });

        return new CancellableQuery(call);
    }
}
