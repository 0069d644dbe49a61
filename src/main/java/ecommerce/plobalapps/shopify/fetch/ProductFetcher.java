/*
 * Completes a checkout with a tokenized payment through checkoutCompleteWithTokenizedPaymentV3 and
 * returns the checkout mapped by ModelMapper.toOrder. The request selects the payment's id and
 * idempotency key, the checkout fields chosen by the caller's CheckoutQueryDefinition, and the
 * checkout user errors. A reply counts as success only when the payment's idempotency key equals
 * identifier. Otherwise the first checkout user error, the first GraphQL error, onError(null), or
 * the transport failure is reported. The mutation is enqueued on the handler from
 * MainHandlerProvider.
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
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;

import java.util.List;

public final class ProductFetcher {

    private final MainHandlerProvider scheduler;
    private final GraphClient client;
    private String shopId;

    public ProductFetcher(MainHandlerProvider scheduler, GraphClient client) {
        this.scheduler = scheduler;
        this.client = client;
    }

    /**
     * language is passed as the checkout ID argument and idType as the tokenized payment input.
     * identifier must match that payment's idempotency key for the reply to count as success.
     */
    public BaseCallback fetchProduct(
            final ID language,
            final String identifier,
            final Storefront.TokenizedPaymentInputV3 idType,
            final Storefront.CheckoutQueryDefinition customerAccessTokenArgs,
            final ResponseCallback<ecommerce.plobalapps.shopify.support.response.Checkout> responseCallback) {
        this.shopId = identifier;
        MutationGraphCall call = client.mutateGraph(Storefront.mutation(
                (Storefront.MutationQueryDefinition) rootQuery -> {
                    rootQuery.checkoutCompleteWithTokenizedPaymentV3(language, idType, query -> {
                        query
                                .payment(
                                        (Storefront.PaymentQueryDefinition) query1 -> {
                                            // The payment's id and idempotency key are the only
                                            // payment fields requested. The key is what the
                                            // success test compares.
                                            query1.id();
                                            query1.idempotencyKey();
                                        }
                                );
                        // The caller's checkout definition decides what ModelMapper.toOrder can
                        // read from the returned checkout.
                        query.checkout(customerAccessTokenArgs);
                        // Code and message are requested, but only the first error's message is
                        // forwarded.
                        query.checkoutUserErrors((Storefront.CheckoutUserErrorQueryDefinition) query1 -> {
                            query1.code();
                            query1.message();
                        });

                    });
                }));

        // Each reply leads to exactly one onResponse or onError call on the scheduler's handler.
        call.enqueue(scheduler.getHandler(), result -> {
            if (result instanceof Success) {
                Success<Storefront.Mutation> success = (Success<Storefront.Mutation>) result;

                if (!success.getResponse().getHasErrors()) {
                    // Success needs a payload, a payment, and a key equal to identifier. With
                    // identifier "k1" and a returned key "k1" the mapped checkout is delivered.
                    // With "k2" the user error branch runs instead.
                    if (success.getResponse().getData().getCheckoutCompleteWithTokenizedPaymentV3() != null && success.getResponse().getData().getCheckoutCompleteWithTokenizedPaymentV3().getPayment() != null && success.getResponse().getData().getCheckoutCompleteWithTokenizedPaymentV3().getPayment().getIdempotencyKey().equals(identifier)) {
                        responseCallback.onResponse(ModelMapper.toOrder(success.getResponse().getData().getCheckoutCompleteWithTokenizedPaymentV3().getCheckout()));
                    } else if (success.getResponse().getData().getCheckoutCompleteWithTokenizedPaymentV3() != null) {
                        List<Storefront.CheckoutUserError> responseList = success.getResponse().getData().getCheckoutCompleteWithTokenizedPaymentV3().getCheckoutUserErrors();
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
