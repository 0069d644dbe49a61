package ecommerce.plobalapps.shopify.fetch;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.k_2.a_2;
import com.shopify.buy3.k_2.b_2;
import com.shopify.buy3.l;
import com.shopify.buy3.u;
import com.shopify.buy3.z;

import ecommerce.plobalapps.shopify.callback.ModelResponseCallback;
import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.query.CollectionConfig;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;

import java.util.List;

import privaza.android.baselib.model.ResponseModel;

public final class OrderFetcher {

    private final MainHandlerProvider scheduler;
    private final l client;

    public OrderFetcher(MainHandlerProvider scheduler, l client) {
        this.scheduler = scheduler;
        this.client = client;
    }

    public BaseCallback fetchOrder(final z.yb idArg,
                                   final ModelResponseCallback<z.Za> responseCallback) {
        u call = client.a(z.a(
                (z.Zc) rootQuery -> {
                    rootQuery.a(idArg, query -> {
                        query.a(new CollectionConfig());
                        query.a((z.Ob) query1 -> {
                            query1.b();
                            query1.c();
                            query1.a();
                        });
                    });
                }));

        call.a(scheduler.getHandler(), result -> {
            ResponseModel responseModel = new ResponseModel();
            if (result instanceof b_2) {
                b_2<z.Xc> success = (b_2<z.Xc>) result;
                if (!success.a().c()) {
                    if (success.a().a().p().b() != null) {
                        responseCallback.onResponse(success.a().a().p().b());
                    } else {
                        List<z.Mb> responseList = success.a().a().p().c();
                        if (responseList != null && responseList.size() > 0) {
                            responseModel.setResponseCodeString(responseList.get(0).b().name());
                            responseModel.setResponse(responseList.get(0).c());
                            responseCallback.onModelResult(new Throwable(responseList.get(0).c()), responseModel);
                        } else {
                            responseCallback.onModelResult(null, null);
                        }
                    }
                } else {
                    List<Error> errorList = success.a().b();
                    if (errorList != null && errorList.size() > 0) {
                        responseModel.setResponse(errorList.get(0).message());
                        responseCallback.onModelResult(new Throwable(errorList.get(0).message()), responseModel);
                    } else {
                        responseCallback.onModelResult(null, null);
                    }
                }
            } else {
                a_2 error = (a_2) result;
                responseCallback.onModelResult(error.a(), null);
            }
            return kotlin.Unit.INSTANCE;
        });
        return new CancellableCall(call);
    }


}
