package ecommerce.plobalapps.shopify.fetch;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.k_2.a_2;
import com.shopify.buy3.k_2.b_2;
import com.shopify.buy3.l;
import com.shopify.buy3.u;
import com.shopify.buy3.z;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.response.Customer;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;

import java.util.List;

public final class CollectionFetcher {

    private final MainHandlerProvider scheduler;
    private final l client;

    public CollectionFetcher(MainHandlerProvider scheduler, l client) {
        this.scheduler = scheduler;
        this.client = client;
    }

    public BaseCallback fetchCollection(
            final String collectionId,
            final ResponseCallback<Customer.CustomerAccessToken> responseCallback) {
        u call = client.a(z.a(
                (z.Zc) rootQuery -> {
                    rootQuery.a(collectionId, (z.mb) query -> {
                        query
                                .a((z.jb) query1 -> {
                                    query1.a();
                                    query1.b();
                                });
                        query
                                .a((z._e) imageConnectionQuery -> {
                                    imageConnectionQuery.a();
                                    imageConnectionQuery.b();
                                });
                    });
                }));

        call.a(scheduler.getHandler(), result -> {
            if (result instanceof b_2) {
                b_2<z.Xc> success = (b_2<z.Xc>) result;

                if (!success.a().c()) {
                    if (success.a().a().k() != null && success.a().a().k().b() != null) {
                        responseCallback.onResponse(ModelMapper.a(success.a().a().k().b()));
                    } else if (success.a().a().k() != null) {
                        List<z.Ye> responseList = success.a().a().k().c();
                        if (responseList != null && responseList.size() > 0) {
                            responseCallback.onError(new Throwable(responseList.get(0).b()));
                        } else {
                            responseCallback.onError(null);
                        }
                    } else {
                        responseCallback.onError(null);
                    }
                } else {
                    List<Error> errorList = success.a().b();
                    if (errorList != null && errorList.size() > 0) {
                        responseCallback.onError(new Throwable(errorList.get(0).message()));
                    } else {
                        responseCallback.onError(null);
                    }
                }
            } else {
                a_2 error = (a_2) result;
                responseCallback.onError(error.a());
            }
            return kotlin.Unit.INSTANCE;
        });

        return new CancellableCall(call);
    }
}
