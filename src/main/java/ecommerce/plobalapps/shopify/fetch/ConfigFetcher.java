package ecommerce.plobalapps.shopify.fetch;

import com.shopify.graphql.support.Error;
import com.shopify.graphql.support.ID;

import com.shopify.buy3.k_2.a_2;
import com.shopify.buy3.k_2.b_2;
import com.shopify.buy3.l;
import com.shopify.buy3.u;
import com.shopify.buy3.z;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.query.CustomerConfig;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;

import java.util.List;

import privaza.android.baselib.model.ConfigModel;

public final class ConfigFetcher {

    private final MainHandlerProvider scheduler;
    private final l client;
    private String shopId;

    public ConfigFetcher(MainHandlerProvider scheduler, l client) {
        this.scheduler = scheduler;
        this.client = client;
    }

    public BaseCallback fetchConfig(
            final ID language,
            final String shopDomain,
            final z.Wa countryCode,
            final z.xa customerAccessTokenArgs,
            final ResponseCallback<ConfigModel> responseCallback) {
        this.shopId = shopDomain;
        u call = client.a(z.a(
                (z.Zc) rootQuery -> {
                    rootQuery.a(language, countryCode, query -> {
                        query
                                .a(new CustomerConfig());
                        query.a(customerAccessTokenArgs);
                        query.a((z.Fa) query1 -> {
                            query1.a();
                            query1.b();
                        });

                    });
                }));

        call.a(scheduler.getHandler(), result -> {
            if (result instanceof b_2) {
                b_2<z.Xc> success = (b_2<z.Xc>) result;

                if (!success.a().c()) {
                    if (success.a().a().b() != null && success.a().a().b().d() != null && success.a().a().b().d().e().equals(shopDomain)) {
                        ConfigModel configModel = new ConfigModel();
                        configModel.object1 = ModelMapper.a(success.a().a().b().b());
                        configModel.object2 = ModelMapper.a(success.a().a().b().d());
                        responseCallback.onResponse(configModel);
                    } else if (success.a().a().b() != null) {
                        List<z.Da> responseList = success.a().a().b().c();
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
