/*
 * Creates a customer access token from credentials with customerAccessTokenCreate and reports it
 * through a ModelResponseCallback. onResponse receives the raw token with its value and expiry. On
 * a rejection, onModelResult receives the first customer user error as a Throwable plus a
 * ResponseModel holding its message and code name. GraphQL errors and transport failures reach
 * onModelResult with a null model, and a reply with no detail reaches it with both arguments null.
 * The mutation is enqueued on the handler from MainHandlerProvider, and a wrapper around it is
 * returned immediately.
 */
package ecommerce.plobalapps.shopify.fetch;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.GraphCallResult.Failure;
import com.shopify.buy3.GraphCallResult.Success;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.MutationGraphCall;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.callback.ModelResponseCallback;
import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;

import java.util.List;

import privaza.android.baselib.model.ResponseModel;

public final class CustomerFetcher {
    private final MainHandlerProvider scheduler;
    private final GraphClient client;

    public CustomerFetcher(MainHandlerProvider scheduler, GraphClient client) {
        this.scheduler = scheduler;
        this.client = client;
    }

    /**
     * accessToken is the credential input for the mutation, not an existing token. Exactly one
     * callback method fires for each reply.
     */
    public BaseCallback fetchCustomer(
            final Storefront.CustomerAccessTokenCreateInput accessToken,
            final ModelResponseCallback<Storefront.CustomerAccessToken> responseCallback
    ) {
        MutationGraphCall call = client.mutateGraph(Storefront.mutation(
                (Storefront.MutationQueryDefinition) rootQuery -> {
                    rootQuery.customerAccessTokenCreate(accessToken, query -> {
                        // Only accessToken and expiresAt are selected, so the returned token
                        // carries just those fields.
                        query.customerAccessToken((Storefront.CustomerAccessTokenQueryDefinition) query1 -> {
                            query1.accessToken();
                            query1.expiresAt();
                        });
                        // code is requested because the user error branch reads getCode().name()
                        // into the ResponseModel.
                        query.customerUserErrors((Storefront.CustomerUserErrorQueryDefinition) query1 -> {
                            query1.field();
                            query1.message();
                            query1.code();
                        });
                    });
                }));

        // The callback runs on the scheduler's handler.
        call.enqueue(scheduler.getHandler(), result -> {
            if (result instanceof Success) {
                // The model is created per Success reply and is filled and passed on only when a
                // user error exists.
                ResponseModel responseModel = new ResponseModel();
                Success<Storefront.Mutation> success = (Success<Storefront.Mutation>) result;

                if (!success.getResponse().getHasErrors()) {
                    // A payload with a token is success. A payload without a token is a rejection,
                    // and a null payload falls to onModelResult(null, null).
                    if (success.getResponse().getData().getCustomerAccessTokenCreate() != null && success.getResponse().getData().getCustomerAccessTokenCreate().getCustomerAccessToken() != null) {
                        responseCallback.onResponse(success.getResponse().getData().getCustomerAccessTokenCreate().getCustomerAccessToken());
                    } else if (success.getResponse().getData().getCustomerAccessTokenCreate() != null) {
                        List<Storefront.CustomerUserError> responseList = success.getResponse().getData().getCustomerAccessTokenCreate().getCustomerUserErrors();
                        if (responseList != null && responseList.size() > 0) {
                            // The message and the code's enum name are stored so the caller can
                            // tell rejection kinds apart without parsing text.
                            responseModel.setResponse(responseList.get(0).getMessage());
                            responseModel.setResponseCodeString(responseList.get(0).getCode().name());
                            responseCallback.onModelResult(new Throwable(responseList.get(0).getMessage()), responseModel);
                        } else {
                            responseCallback.onModelResult(null, null);
                        }
                    } else {
                        responseCallback.onModelResult(null, null);
                    }
                } else {
                    List<Error> errorList = success.getResponse().getErrors();
                    if (errorList != null && errorList.size() > 0) {
                        // For GraphQL errors only the first message is forwarded, and the model is
                        // null.
                        responseCallback.onModelResult(new Throwable(errorList.get(0).message()), null);
                    } else {
                        responseCallback.onModelResult(null, null);
                    }
                }
            } else {
                // A result that is not a Success is a Failure, and its error is forwarded with no
                // model.
                Failure error = (Failure) result;
                responseCallback.onModelResult(error.getError(), null);
            }
            return kotlin.Unit.INSTANCE;
        });

        return new CancellableCall(call);
    }
}
