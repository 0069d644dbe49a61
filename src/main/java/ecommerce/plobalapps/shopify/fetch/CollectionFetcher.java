/*
 * Renews a customer access token with the customerAccessTokenRenew mutation and delivers it as a
 * Customer.CustomerAccessToken. collectionId is passed as the token to renew. The request selects
 * the new token's value and expiry plus plain user errors, which are a different type from the
 * customer user errors used by the other fetchers. The reply is decoded in three steps: a renewed
 * token is mapped through ModelMapper.toBuyerIdentity, a payload without a token reports its first
 * user error, and a missing payload reports onError(null). GraphQL errors are checked before any
 * of these steps, and transport failures are forwarded unchanged.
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
import ecommerce.plobalapps.shopify.support.response.Customer;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;

import java.util.List;

public final class CollectionFetcher {

    private final MainHandlerProvider scheduler;
    private final GraphClient client;

    public CollectionFetcher(MainHandlerProvider scheduler, GraphClient client) {
        this.scheduler = scheduler;
        this.client = client;
    }

    /**
     * collectionId carries the access token to renew. The callback receives the mapped token or an
     * error, never both.
     */
    public BaseCallback fetchCollection(
            final String collectionId,
            final ResponseCallback<Customer.CustomerAccessToken> responseCallback) {
        MutationGraphCall call = client.mutateGraph(Storefront.mutation(
                (Storefront.MutationQueryDefinition) rootQuery -> {
                    // The payload definition is cast explicitly because the lambda alone does not
                    // pick the overload.
                    rootQuery.customerAccessTokenRenew(collectionId, (Storefront.CustomerAccessTokenRenewPayloadQueryDefinition) query -> {
                        query
                                .customerAccessToken((Storefront.CustomerAccessTokenQueryDefinition) query1 -> {
                                    // Both accessToken and expiresAt are requested.
                                    // ModelMapper.toBuyerIdentity can only map fields that were
                                    // selected here.
                                    query1.accessToken();
                                    query1.expiresAt();
                                });
                        // This payload reports plain UserError entries, so the error list below is
                        // read with getUserErrors rather than getCustomerUserErrors.
                        query
                                .userErrors((Storefront.UserErrorQueryDefinition) imageConnectionQuery -> {
                                    imageConnectionQuery.field();
                                    imageConnectionQuery.message();
                                });
                    });
                }));

        // The callback runs on the scheduler's handler, and each reply triggers exactly one
        // callback method.
        call.enqueue(scheduler.getHandler(), result -> {
            if (result instanceof Success) {
                Success<Storefront.Mutation> success = (Success<Storefront.Mutation>) result;

                if (!success.getResponse().getHasErrors()) {
                    // The payload and the token are both null-checked before mapping. The payload
                    // checks separate a rejected renewal from a reply with no payload at all.
                    if (success.getResponse().getData().getCustomerAccessTokenRenew() != null && success.getResponse().getData().getCustomerAccessTokenRenew().getCustomerAccessToken() != null) {
                        responseCallback.onResponse(ModelMapper.toBuyerIdentity(success.getResponse().getData().getCustomerAccessTokenRenew().getCustomerAccessToken()));
                    } else if (success.getResponse().getData().getCustomerAccessTokenRenew() != null) {
                        List<Storefront.UserError> responseList = success.getResponse().getData().getCustomerAccessTokenRenew().getUserErrors();
                        if (responseList != null && responseList.size() > 0) {
                            responseCallback.onError(new Throwable(responseList.get(0).getMessage()));
                        } else {
                            responseCallback.onError(null);
                        }
                    } else {
                        // A null payload with no GraphQL errors has no message to report, so it
                        // surfaces as onError(null).
                        responseCallback.onError(null);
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
                // A result that is not a Success is a Failure, and its Throwable is forwarded.
                Failure error = (Failure) result;
                responseCallback.onError(error.getError());
            }
            return kotlin.Unit.INSTANCE;
        });

        return new CancellableCall(call);
    }
}
