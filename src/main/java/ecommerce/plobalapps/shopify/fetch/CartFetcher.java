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
import ecommerce.plobalapps.shopify.query.VariantOptionConfig;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;

import java.util.List;

public final class CartFetcher {
    private final MainHandlerProvider scheduler;
    private final l client;

    private String shopId;

    public CartFetcher(MainHandlerProvider scheduler, l client) {
        this.scheduler = scheduler;
        this.client = client;
    }

    public BaseCallback fetchCart(
            final String cartId,
            final String shopDomain,
            final z.Bc cartArgs,
            final ResponseCallback<z.uc> responseCallback
    ) {
        this.shopId = shopDomain;

        u call;
        if (TextUtils.isEmpty(shopDomain)) {
            call = client.a(z.a(
                    (z.Zc) rootQuery -> {
                        rootQuery.a(cartId, cartArgs, query -> {
                            query.a(new VariantOptionConfig());
                            query.a((z.Ob) query1 -> {
                                query1.c();
                                query1.b();
                            });
                        });
                    }));

            call.a(scheduler.getHandler(), result -> {
                if (result instanceof b_2) {
                    b_2<z.Xc> success = (b_2<z.Xc>) result;

                    if (!success.a().c()) {
                        if (success.a().a().l().b() != null) {
                            responseCallback.onResponse(success.a().a().l().b());
                        } else {
                            List<z.Mb> responseList = success.a().a().l().c();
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
        } else {
            call = client.a(z.a(
                    (z.Zc) rootQuery -> {
                        rootQuery.a(cartId, new ID(shopDomain), cartArgs, query -> {
                            query.a(new VariantOptionConfig());
                            query.a((z.Ob) query1 -> {
                                query1.c();
                                query1.b();
                            });
                        });
                    }));

            call.a(scheduler.getHandler(), result -> {
                if (result instanceof b_2) {
                    b_2<z.Xc> success = (b_2<z.Xc>) result;

                    if (!success.a().c()) {
                        if (success.a().a().o().b() != null) {
                            responseCallback.onResponse(success.a().a().o().b());
                        } else {
                            List<z.Mb> responseList = success.a().a().o().c();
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
        }

        return new CancellableCall(call);
    }


}
