/*
 * Adapts the Shopify client's callback-based calls to RxJava Singles. query and mutate enqueue the
 * call on subscription and hand the result to deliver, which emits either the data or an error.
 * checkout turns a mutation payload's checkout and user errors into a Single that fails on the
 * first user error or on a missing checkout.
 */
package ecommerce.plobalapps.shopify.checkout2;

import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.Error;

import java.util.List;

import io.reactivex.Single;

/**
 * A Storefront query or mutation as a Single of its data; GraphQL errors become the Single's error.
 */
public final class GraphSingle {

    private GraphSingle() {
    }

    public static Single<Storefront.QueryRoot> query(GraphClient client, Storefront.QueryRootQuery query) {
        // Nothing is sent until subscription, and each subscriber enqueues its own call. The
        // callback is a Kotlin function, so the lambda returns Unit.
        return Single.create(emitter -> client.queryGraph(query).enqueue(null, result -> {
            deliver(emitter, result);
            return kotlin.Unit.INSTANCE;
        }));
    }

    public static Single<Storefront.Mutation> mutate(GraphClient client, Storefront.MutationQuery mutation) {
        return Single.create(emitter -> client.mutateGraph(mutation).enqueue(null, result -> {
            deliver(emitter, result);
            return kotlin.Unit.INSTANCE;
        }));
    }

    static Single<Storefront.Checkout> checkout(Storefront.Checkout checkout, List<Storefront.CheckoutUserError> userErrors) {
        // User errors are checked before the checkout, so a payload that has both still fails.
        if (userErrors != null && userErrors.size() > 0) {
            return Single.error(new Throwable(userErrors.get(0).getMessage()));
        }
        if (checkout == null) {
            return Single.error(new Throwable(""));
        }
        return Single.just(checkout);
    }

    private static <T> void deliver(io.reactivex.SingleEmitter<T> emitter, GraphCallResult<T> result) {
        if (result instanceof GraphCallResult.Success) {
            GraphResponse<T> response = ((GraphCallResult.Success<T>) result).getResponse();
            // A response that carries both data and errors still counts as a failure.
            if (!response.getHasErrors() && response.getData() != null) {
                emitter.onSuccess(response.getData());
            } else {
                List<Error> errors = response.getErrors();
                // Only the first GraphQL error message is kept, and with none the message is
                // empty. tryOnError drops the error instead of throwing if the subscriber is
                // already disposed.
                emitter.tryOnError(new Throwable(errors != null && errors.size() > 0 ? errors.get(0).message() : ""));
            }
        } else {
            // Any result that is not a Success is cast to Failure and its own error is passed on.
            emitter.tryOnError(((GraphCallResult.Failure<T>) result).getError());
        }
    }
}
