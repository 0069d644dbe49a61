/*
 * Completes a checkout with a credit card payment through checkoutCompleteWithCreditCardV2 and
 * returns a ConfigModel that pairs the mapped checkout and the mapped payment. The checkout fields
 * that come back are chosen by the caller's CheckoutQueryDefinition. The payment fields come from
 * CustomerConfig. A reply counts as success only if the returned payment's idempotency key equals
 * shopDomain. Any other reply is reported through the first checkout user error, the first GraphQL
 * error, onError(null), or the transport failure. The mutation runs asynchronously on the handler
 * from MainHandlerProvider.
 */
package ecommerce.plobalapps.shopify.fetch;

import com.shopify.graphql.support.Error;
import com.shopify.graphql.support.ID;

import com.shopify.buy3.GraphCallResult.Failure;
import com.shopify.buy3.GraphCallResult.Success;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.MutationGraphCall;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.query.CustomerConfig;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;

import java.util.List;

import privaza.android.baselib.model.ConfigModel;

public final class ConfigFetcher {

    private final MainHandlerProvider scheduler;
    private final GraphClient client;
    private String shopId;

    public ConfigFetcher(MainHandlerProvider scheduler, GraphClient client) {
        this.scheduler = scheduler;
        this.client = client;
    }

    /**
     * language is passed as the checkout ID argument and countryCode as the credit card payment
     * input. shopDomain must equal the idempotency key in that payment for the reply to count as
     * success.
     */
    public BaseCallback fetchConfig(
            final ID language,
            final String shopDomain,
            final Storefront.CreditCardPaymentInputV2 countryCode,
            final Storefront.CheckoutQueryDefinition customerAccessTokenArgs,
            final ResponseCallback<ConfigModel> responseCallback) {
        this.shopId = shopDomain;
        MutationGraphCall call = client.mutateGraph(Storefront.mutation(
                (Storefront.MutationQueryDefinition) rootQuery -> {
                    rootQuery.checkoutCompleteWithCreditCardV2(language, countryCode, query -> {
                        // CustomerConfig selects the payment fields, including the idempotency key
                        // that the success test compares.
                        query
                                .payment(new CustomerConfig());
                        // The caller's definition decides which checkout fields come back.
                        // ModelMapper.toOrder sees only those fields.
                        query.checkout(customerAccessTokenArgs);
                        // Code and message are requested for checkout user errors, but only the
                        // message of the first one reaches the callback.
                        query.checkoutUserErrors((Storefront.CheckoutUserErrorQueryDefinition) query1 -> {
                            query1.code();
                            query1.message();
                        });

                    });
                }));

        // Replies are decoded on the scheduler's handler, and exactly one callback method is
        // invoked for each reply.
        call.enqueue(scheduler.getHandler(), result -> {
            if (result instanceof Success) {
                Success<Storefront.Mutation> success = (Success<Storefront.Mutation>) result;

                if (!success.getResponse().getHasErrors()) {
                    // Success needs a payload, a payment, and an idempotency key equal to
                    // shopDomain. For example, with shopDomain "k1" a payment whose key is "k2"
                    // fails this test and falls through to the user error branch.
                    if (success.getResponse().getData().getCheckoutCompleteWithCreditCardV2() != null && success.getResponse().getData().getCheckoutCompleteWithCreditCardV2().getPayment() != null && success.getResponse().getData().getCheckoutCompleteWithCreditCardV2().getPayment().getIdempotencyKey().equals(shopDomain)) {
                        // object1 holds the mapped checkout and object2 the mapped payment.
                        // Consumers read the result by these two slots.
                        ConfigModel configModel = new ConfigModel();
                        configModel.object1 = ModelMapper.toOrder(success.getResponse().getData().getCheckoutCompleteWithCreditCardV2().getCheckout());
                        configModel.object2 = ModelMapper.toFulfillment(success.getResponse().getData().getCheckoutCompleteWithCreditCardV2().getPayment());
                        responseCallback.onResponse(configModel);
                    } else if (success.getResponse().getData().getCheckoutCompleteWithCreditCardV2() != null) {
                        List<Storefront.CheckoutUserError> responseList = success.getResponse().getData().getCheckoutCompleteWithCreditCardV2().getCheckoutUserErrors();
                        if (responseList != null && responseList.size() > 0) {
                            responseCallback.onError(new Throwable(responseList.get(0).getMessage()));
                        } else {
                            // A payload that fails the key test and has no user errors gives
                            // onError(null).
                            responseCallback.onError(null);
                        }
                    } else {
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
                // A result that is not a Success is a Failure, and its error is forwarded
                // unchanged.
                Failure error = (Failure) result;
                responseCallback.onError(error.getError());
            }
            return kotlin.Unit.INSTANCE;
        });

        return new CancellableCall(call);
    }
}
