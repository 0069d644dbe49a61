/*
 * Creates or updates a customer mailing address through the Storefront GraphQL API and reports the
 * result to a ResponseCallback. The caller's shopDomain decides the mutation: an empty value runs
 * customerAddressCreate, and any other value runs customerAddressUpdate with that value as the
 * address ID. Both branches request the same fields and decode the reply in the same order:
 * GraphQL errors, then the returned address, then customer user errors, with a transport failure
 * as the last case. The call is enqueued on the handler that MainHandlerProvider supplies, so the
 * callback runs there. The method returns a wrapper before any reply arrives.
 */
package ecommerce.plobalapps.shopify.fetch;

import android.text.TextUtils;

import com.shopify.graphql.support.Error;
import com.shopify.graphql.support.ID;

import com.shopify.buy3.GraphCallResult.Failure;
import com.shopify.buy3.GraphCallResult.Success;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.MutationGraphCall;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.query.VariantOptionConfig;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;

import java.util.List;

public final class CartFetcher {
    private final MainHandlerProvider scheduler;
    private final GraphClient client;

    private String shopId;

    public CartFetcher(MainHandlerProvider scheduler, GraphClient client) {
        this.scheduler = scheduler;
        this.client = client;
    }

    /**
     * cartId is passed as the mutation's customer access token argument and cartArgs as the
     * address input. Exactly one of onResponse or onError is called per reply, and onError can
     * receive null when the server gives no message.
     */
    public BaseCallback fetchCart(
            final String cartId,
            final String shopDomain,
            final Storefront.MailingAddressInput cartArgs,
            final ResponseCallback<Storefront.MailingAddress> responseCallback
    ) {
        this.shopId = shopDomain;

        MutationGraphCall call;
        // TextUtils.isEmpty treats both null and "" as empty. With shopDomain "" the code creates
        // a new address, and with shopDomain "abc" it updates the address whose ID is "abc".
        if (TextUtils.isEmpty(shopDomain)) {
            call = client.mutateGraph(Storefront.mutation(
                    (Storefront.MutationQueryDefinition) rootQuery -> {
                        rootQuery.customerAddressCreate(cartId, cartArgs, query -> {
                            // VariantOptionConfig chooses which address fields come back. The
                            // MailingAddress handed to onResponse holds only those fields.
                            query.customerAddress(new VariantOptionConfig());
                            // Message and field are requested so that a rejected input can be
                            // reported. Only the message of the first user error reaches the
                            // callback.
                            query.customerUserErrors((Storefront.CustomerUserErrorQueryDefinition) query1 -> {
                                query1.message();
                                query1.field();
                            });
                        });
                    }));

            // The callback runs on the handler from MainHandlerProvider. It must end in exactly
            // one callback invocation, whichever branch is taken.
            call.enqueue(scheduler.getHandler(), result -> {
                if (result instanceof Success) {
                    Success<Storefront.Mutation> success = (Success<Storefront.Mutation>) result;

                    // Top-level GraphQL errors are checked before the payload is read, so data is
                    // only read from a reply that reports no errors.
                    if (!success.getResponse().getHasErrors()) {
                        if (success.getResponse().getData().getCustomerAddressCreate().getCustomerAddress() != null) {
                            responseCallback.onResponse(success.getResponse().getData().getCustomerAddressCreate().getCustomerAddress());
                        } else {
                            List<Storefront.CustomerUserError> responseList = success.getResponse().getData().getCustomerAddressCreate().getCustomerUserErrors();
                            if (responseList != null && responseList.size() > 0) {
                                responseCallback.onError(new Throwable(responseList.get(0).getMessage()));
                            } else {
                                responseCallback.onError(null);
                            }
                        }
                    } else {
                        List<Error> errorList = success.getResponse().getErrors();
                        if (errorList != null && errorList.size() > 0) {
                            responseCallback.onError(new Throwable(errorList.get(0).message()));
                        } else {
                            responseCallback.onError(null);
                        }
                    }
                } else {
                    // Any result that is not a Success is cast to Failure, and its transport or
                    // parse error is forwarded unchanged.
                    Failure error = (Failure) result;
                    responseCallback.onError(error.getError());
                }
                // enqueue takes a Kotlin function type, so the Java lambda has to return
                // Unit.INSTANCE.
                return kotlin.Unit.INSTANCE;
            });
        } else {
            // The update branch mirrors the create branch, except that it passes shopDomain
            // wrapped as an ID and reads the customerAddressUpdate payload.
            call = client.mutateGraph(Storefront.mutation(
                    (Storefront.MutationQueryDefinition) rootQuery -> {
                        rootQuery.customerAddressUpdate(cartId, new ID(shopDomain), cartArgs, query -> {
                            query.customerAddress(new VariantOptionConfig());
                            query.customerUserErrors((Storefront.CustomerUserErrorQueryDefinition) query1 -> {
                                query1.message();
                                query1.field();
                            });
                        });
                    }));

            call.enqueue(scheduler.getHandler(), result -> {
                if (result instanceof Success) {
                    Success<Storefront.Mutation> success = (Success<Storefront.Mutation>) result;

                    if (!success.getResponse().getHasErrors()) {
                        if (success.getResponse().getData().getCustomerAddressUpdate().getCustomerAddress() != null) {
                            responseCallback.onResponse(success.getResponse().getData().getCustomerAddressUpdate().getCustomerAddress());
                        } else {
                            List<Storefront.CustomerUserError> responseList = success.getResponse().getData().getCustomerAddressUpdate().getCustomerUserErrors();
                            if (responseList != null && responseList.size() > 0) {
                                responseCallback.onError(new Throwable(responseList.get(0).getMessage()));
                            } else {
                                responseCallback.onError(null);
                            }
                        }
                    } else {
                        List<Error> errorList = success.getResponse().getErrors();
                        if (errorList != null && errorList.size() > 0) {
                            responseCallback.onError(new Throwable(errorList.get(0).message()));
                        } else {
                            responseCallback.onError(null);
                        }
                    }
                } else {
                    Failure error = (Failure) result;
                    responseCallback.onError(error.getError());
                }
                return kotlin.Unit.INSTANCE;
            });
        }

        // The wrapper is returned at once. The reply is delivered later and only through
        // responseCallback.
        return new CancellableCall(call);
    }


}
