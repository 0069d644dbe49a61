/*
 * Deletes a customer mailing address with the customerAddressDelete mutation and reports the
 * deleted address ID through a ResponseCallback<String>. shopDomain is wrapped as the address ID
 * and auth is passed as the customer access token. The reply is checked for GraphQL errors first,
 * then for a non-empty deleted ID, then for customer user errors, and a transport failure is
 * forwarded as is. The call is enqueued on the handler from MainHandlerProvider and returned as a
 * wrapper before the reply comes back.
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
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;

import java.util.List;

public final class CheckoutUrlFetcher {

    private final MainHandlerProvider scheduler;
    private final GraphClient client;
    private String shopId;

    public CheckoutUrlFetcher(MainHandlerProvider scheduler, GraphClient client) {
        this.scheduler = scheduler;
        this.client = client;
    }

    /**
     * auth and shopDomain must both be set: shopDomain becomes the ID of the address to delete.
     * The result is the deleted ID string, not a URL.
     */
    public BaseCallback fetchCheckoutUrl(String auth, String shopDomain, ResponseCallback<String> responseCallback) {
        this.shopId = shopDomain;
        MutationGraphCall call = client.mutateGraph(Storefront.mutation(
                (Storefront.MutationQueryDefinition) rootQuery -> {
                    // The ID is built inside the query lambda, when the mutation document is
                    // built. A null shopDomain therefore fails while the query is built, before
                    // anything is sent.
                    ID id = new ID(shopDomain);
                    rootQuery.customerAddressDelete(id, auth, (Storefront.CustomerAddressDeletePayloadQueryDefinition) query -> {
                        // The deleted ID is requested because it is the only value passed back on
                        // success.
                        query.deletedCustomerAddressId();
                        query.customerUserErrors(query1 -> {
                            query1.message();
                            query1.field();
                        });
                    });
                }));

        // Each reply leads to exactly one onResponse or onError call on the scheduler's handler.
        call.enqueue(scheduler.getHandler(), result -> {
            if (result instanceof Success) {
                Success<Storefront.Mutation> success = (Success<Storefront.Mutation>) result;

                if (!success.getResponse().getHasErrors()) {
                    // TextUtils.isEmpty covers both null and "", so a missing deleted ID is
                    // treated as a rejection and user errors are examined next.
                    if (!TextUtils.isEmpty(success.getResponse().getData().getCustomerAddressDelete().getDeletedCustomerAddressId())) {
                        responseCallback.onResponse(success.getResponse().getData().getCustomerAddressDelete().getDeletedCustomerAddressId());
                    } else {
                        List<Storefront.CustomerUserError> responseList = success.getResponse().getData().getCustomerAddressDelete().getCustomerUserErrors();
                        if (responseList != null && responseList.size() > 0) {
                            responseCallback.onError(new Throwable(responseList.get(0).getMessage()));
                        } else {
                            // No deleted ID and no user error still counts as failure, and it
                            // arrives as onError(null).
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
                // A result that is not a Success is a Failure, and its error is passed through.
                Failure error = (Failure) result;
                responseCallback.onError(error.getError());
            }
            return kotlin.Unit.INSTANCE;
        });

        return new CancellableCall(call);
    }


}
