/*
 * Runs the customerRecover mutation with cartId as its argument and turns the reply into a
 * ResponseCallback<String> result. The mutation selects only customer user errors. The reply is
 * checked in this order: GraphQL errors, then user errors in the payload, otherwise success. A
 * successful reply is reported as onResponse("") because no token field is requested, so callers
 * get only a success signal, never a value. The request runs on the handler from
 * MainHandlerProvider and returns a wrapper around the call right away.
 */
package ecommerce.plobalapps.shopify.fetch;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.GraphCallResult.Failure;
import com.shopify.buy3.GraphCallResult.Success;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.MutationGraphCall;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;

import java.util.List;

public final class CheckoutTokenFetcher {
    private final MainHandlerProvider scheduler;
    private final GraphClient client;

    public CheckoutTokenFetcher(MainHandlerProvider scheduler, GraphClient client) {
        this.scheduler = scheduler;
        this.client = client;
    }

    public BaseCallback fetchCheckoutToken(
            final String cartId,
            final ResponseCallback<String> responseCallback
    ) {
        MutationGraphCall call = client.mutateGraph(Storefront.mutation(
                (Storefront.MutationQueryDefinition) rootQuery -> {
                    // Field and message are the only fields selected, since the decoding below
                    // uses nothing else from the payload.
                    rootQuery.customerRecover(cartId, (Storefront.CustomerRecoverPayloadQueryDefinition) query -> {
                        query.customerUserErrors(query1 -> {
                            query1.field();
                            query1.message();
                        });
                    });
                }));

        // Replies are handled on the scheduler's handler, and each reply leads to exactly one
        // onResponse or onError call.
        call.enqueue(scheduler.getHandler(), result -> {
            if (result instanceof Success) {
                Success<Storefront.Mutation> success = (Success<Storefront.Mutation>) result;

                if (!success.getResponse().getHasErrors()) {
                    // Only a non-null payload with at least one user error counts as a rejection.
                    // A null payload or an empty error list both fall through to the success
                    // branch.
                    if (success.getResponse().getData().getCustomerRecover() != null &&
                            success.getResponse().getData().getCustomerRecover().getCustomerUserErrors() != null &&
                            success.getResponse().getData().getCustomerRecover().getCustomerUserErrors().size() != 0) {
                        List<Storefront.CustomerUserError> responseList = success.getResponse().getData().getCustomerRecover().getCustomerUserErrors();
                        if (responseList != null && responseList.size() > 0) {
                            responseCallback.onError(new Throwable(responseList.get(0).getMessage()));
                        } else {
                            responseCallback.onError(null);
                        }
                    } else {
                        // The empty string marks success. No value from the reply is passed on.
                        responseCallback.onResponse("");
                    }
                } else {
                    // When the reply has GraphQL errors, the first message is used. With no
                    // messages the callback gets onError(null).
                    List<Error> errorList = success.getResponse().getErrors();
                    if (errorList != null && errorList.size() > 0) {
                        responseCallback.onError(new Throwable(errorList.get(0).message()));
                    } else {
                        responseCallback.onError(null);
                    }
                }
            } else {
                // A result that is not a Success is a Failure, and its Throwable is forwarded
                // unchanged.
                Failure error = (Failure) result;
                responseCallback.onError(error.getError());
            }
            return kotlin.Unit.INSTANCE;
        });

        return new CancellableCall(call);
    }
}
