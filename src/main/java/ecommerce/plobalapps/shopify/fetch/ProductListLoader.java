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
import ecommerce.plobalapps.shopify.query.OrderConfig;
import ecommerce.plobalapps.shopify.response.Customer;

import java.util.List;

public final class ProductListLoader {
    private final l graphClient;
    private Customer.CustomerAccessToken request;
    private final MainHandlerProvider dataSource;
    private Context context;

    public ProductListLoader(Context context, MainHandlerProvider dataSource, l graphClient) {
        this.dataSource = dataSource;
        this.graphClient = graphClient;
        this.context = context;
    }

    public BaseCallback loadProducts(Customer.CustomerAccessToken token, final ResponseCallback<List<Customer.CollectionItem>> callback) {
        this.request = token;

        v call = graphClient.a(z.a((z.ve) builder -> builder.a(token.accessToken, (z.Fb) config -> config.a(args -> {
            args.a(250);
            args.a(true);
        },new OrderConfig())
        )));
        call.a(dataSource.getHandler(), result -> {
            if (result instanceof k_2.b_2) {
                k_2.b_2<z.te> response = (k_2.b_2<z.te>) result;
                if (!response.a().c()) {

                    z.te customerQuery = response.a().a();
                    z.Za customer = customerQuery.c();
                    if (customer != null) {
                        callback.onResponse(ModelMapper.toCustomerOrders(context,customer.h()));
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
}
