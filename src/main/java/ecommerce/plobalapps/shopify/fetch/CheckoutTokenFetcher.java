package ecommerce.plobalapps.shopify.fetch;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.k_2.a_2;
import com.shopify.buy3.k_2.b_2;
import com.shopify.buy3.l;
import com.shopify.buy3.u;
import com.shopify.buy3.z;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;

import java.util.List;

public final class CheckoutTokenFetcher {
    private final MainHandlerProvider scheduler;
    private final l client;

    public CheckoutTokenFetcher(MainHandlerProvider scheduler, l client) {
        this.scheduler = scheduler;
        this.client = client;
    }

    public BaseCallback fetchCheckoutToken(
            final String cartId,
            final ResponseCallback<String> responseCallback
    ) {
        u call = client.a(z.a(
                (z.Zc) rootQuery -> {
                    rootQuery.a(cartId, (z.Ib) query -> {
                        query.a(query1 -> {
                            query1.b();
                            query1.c();
                        });
                    });
                }));

        call.a(scheduler.getHandler(), result -> {
            if (result instanceof b_2) {
                b_2<z.Xc> success = (b_2<z.Xc>) result;

                if (!success.a().c()) {
                    if (success.a().a().q() != null &&
                            success.a().a().q().b() != null &&
                            success.a().a().q().b().size() != 0) {
                        List<z.Mb> responseList = success.a().a().q().b();
                        if (responseList != null && responseList.size() > 0) {
                            responseCallback.onError(new Throwable(responseList.get(0).c()));
                        } else {
                            responseCallback.onError(null);
                        }
                    } else {
                        responseCallback.onResponse("");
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
