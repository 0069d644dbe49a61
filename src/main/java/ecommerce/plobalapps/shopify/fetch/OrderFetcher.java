/*
 * Registers a new customer with customerCreate and reports the created Customer or a failure
 * through a ModelResponseCallback. The customer fields that come back are chosen by
 * CollectionConfig. Customer user errors fill a ResponseModel with the first error's code name and
 * message. Unlike the token fetchers, the first GraphQL error is also put into that model, with
 * its message only. Transport failures and replies with no detail reach onModelResult with a null
 * model. The call runs on the handler from MainHandlerProvider and is returned as a wrapper before
 * the reply arrives.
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
import ecommerce.plobalapps.shopify.query.CollectionConfig;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;

import java.util.List;

import privaza.android.baselib.model.ResponseModel;

public final class OrderFetcher {

    private final MainHandlerProvider scheduler;
    private final GraphClient client;

    public OrderFetcher(MainHandlerProvider scheduler, GraphClient client) {
        this.scheduler = scheduler;
        this.client = client;
    }

    /**
     * idArg is the new customer's input. Success goes to onResponse, and every failure goes to
     * onModelResult.
     */
    public BaseCallback fetchOrder(final Storefront.CustomerCreateInput idArg,
                                   final ModelResponseCallback<Storefront.Customer> responseCallback) {
        MutationGraphCall call = client.mutateGraph(Storefront.mutation(
                (Storefront.MutationQueryDefinition) rootQuery -> {
                    rootQuery.customerCreate(idArg, query -> {
                        // CollectionConfig decides which customer fields are filled on the object
                        // passed to onResponse.
                        query.customer(new CollectionConfig());
                        // code is selected because the failure path stores getCode().name() in the
                        // model.
                        query.customerUserErrors((Storefront.CustomerUserErrorQueryDefinition) query1 -> {
                            query1.field();
                            query1.message();
                            query1.code();
                        });
                    });
                }));

        call.enqueue(scheduler.getHandler(), result -> {
            // One ResponseModel is made per reply, before the result type is known. It is shared
            // by the user error and GraphQL error paths.
            ResponseModel responseModel = new ResponseModel();
            if (result instanceof Success) {
                Success<Storefront.Mutation> success = (Success<Storefront.Mutation>) result;
                if (!success.getResponse().getHasErrors()) {
                    // The customerCreate payload is read without a null check on this path. A null
                    // customer means the input was rejected.
                    if (success.getResponse().getData().getCustomerCreate().getCustomer() != null) {
                        responseCallback.onResponse(success.getResponse().getData().getCustomerCreate().getCustomer());
                    } else {
                        List<Storefront.CustomerUserError> responseList = success.getResponse().getData().getCustomerCreate().getCustomerUserErrors();
                        if (responseList != null && responseList.size() > 0) {
                            // The code name and the message are both stored, so callers can show
                            // the message and branch on the code.
                            responseModel.setResponseCodeString(responseList.get(0).getCode().name());
                            responseModel.setResponse(responseList.get(0).getMessage());
                            responseCallback.onModelResult(new Throwable(responseList.get(0).getMessage()), responseModel);
                        } else {
                            responseCallback.onModelResult(null, null);
                        }
                    }
                } else {
                    List<Error> errorList = success.getResponse().getErrors();
                    if (errorList != null && errorList.size() > 0) {
                        // For GraphQL errors the model gets only the message, and its code string
                        // is left unset.
                        responseModel.setResponse(errorList.get(0).message());
                        responseCallback.onModelResult(new Throwable(errorList.get(0).message()), responseModel);
                    } else {
                        responseCallback.onModelResult(null, null);
                    }
                }
            } else {
                // A result that is not a Success is a Failure, and its error is forwarded with a
                // null model.
                Failure error = (Failure) result;
                responseCallback.onModelResult(error.getError(), null);
            }
            return kotlin.Unit.INSTANCE;
        });
        return new CancellableCall(call);
    }


}
