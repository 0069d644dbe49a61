package ecommerce.plobalapps.shopify.fetch;

import android.text.TextUtils;

import com.shopify.graphql.support.Error;
import com.shopify.graphql.support.ID;

import com.shopify.buy3.k_2.a_2;
import com.shopify.buy3.k_2.b_2;
import com.shopify.buy3.l;
import com.shopify.buy3.u;
import com.shopify.buy3.z;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;

import java.util.List;

public final class CheckoutUrlFetcher {

    private final MainHandlerProvider scheduler;
    private final l client;
    private String shopId;

    public CheckoutUrlFetcher(MainHandlerProvider scheduler, l client) {
        this.scheduler = scheduler;
        this.client = client;
    }

    public BaseCallback fetchCheckoutUrl(String auth, String shopDomain, ResponseCallback<String> responseCallback) {
        this.shopId = shopDomain;
        u call = client.a(z.a(
                (z.Zc) rootQuery -> {
                    ID id = new ID(shopDomain);
                    rootQuery.a(id, auth, (z.ub) query -> {
                        query.a();
                        query.a(query1 -> {
                            query1.c();
                            query1.b();
                        });
                    });
                }));

        call.a(scheduler.getHandler(), result -> {
            if (result instanceof b_2) {
                b_2<z.Xc> success = (b_2<z.Xc>) result;

                if (!success.a().c()) {
                    if (!TextUtils.isEmpty(success.a().a().m().c())) {
                        responseCallback.onResponse(success.a().a().m().c());
                    } else {
                        List<z.Mb> responseList = success.a().a().m().b();
                        if (responseList != null && responseList.size() > 0) {
                            responseCallback.onError(new Throwable(responseList.get(0).c()));
                        } else {
                            responseCallback.onError(null);
                        }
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
