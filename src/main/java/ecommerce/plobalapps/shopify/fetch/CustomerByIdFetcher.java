package ecommerce.plobalapps.shopify.fetch;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.k_2.a_2;
import com.shopify.buy3.k_2.b_2;
import com.shopify.buy3.l;
import com.shopify.buy3.u;
import com.shopify.buy3.z;

import ecommerce.plobalapps.shopify.callback.ModelResponseCallback;
import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;

import java.util.List;

import privaza.android.baselib.model.ResponseModel;

public final class CustomerByIdFetcher {
    private final MainHandlerProvider scheduler;
    private final l client;

    public CustomerByIdFetcher(MainHandlerProvider scheduler, l client) {
        this.scheduler = scheduler;
        this.client = client;
    }

    public BaseCallback fetchCustomerById(
            final String customerID,
            final ModelResponseCallback<z._a> responseCallback
    ) {
        u call = client.a(z.a(
                (z.Zc) rootQuery -> {
                    rootQuery.a(customerID, (z.gb) query -> {
                        query.a((z.jb) query1 -> {
                            query1.a();
                            query1.b();
                        });
                        query.a((z.Ob) query1 -> {
                            query1.b();
                            query1.c();
                            query1.a();
                        });
                    });
                }));

        call.a(scheduler.getHandler(), result -> {
            if (result instanceof b_2) {
                ResponseModel responseModel = new ResponseModel();
                b_2<z.Xc> success = (b_2<z.Xc>) result;

                if (!success.a().c()) {
                    if (success.a().a().j() != null && success.a().a().j().b() != null) {
                        responseCallback.onResponse(success.a().a().j().b());
                    } else if (success.a().a().j() != null) {
                        List<z.Mb> responseList = success.a().a().j().c();
                        if (responseList != null && responseList.size() > 0) {
                            responseModel.setResponse(responseList.get(0).c());
                            responseModel.setResponseCodeString(responseList.get(0).b().name());
                            responseCallback.onModelResult(new Throwable(responseList.get(0).c()), responseModel);
                        } else {
                            responseCallback.onModelResult(null, null);
                        }
                    } else {
                        responseCallback.onModelResult(null, null);
                    }
                } else {
                    List<Error> errorList = success.a().b();
                    if (errorList != null && errorList.size() > 0) {
                        responseCallback.onModelResult(new Throwable(errorList.get(0).message()), null);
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
