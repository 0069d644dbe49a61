/*
 * Callback that receives three results together, or one error on failure.
 */
package ecommerce.plobalapps.shopify.callback;

public interface TripleResponseCallback<A, B, C> {

    void onResponse(A first, B second, C third);

    void onError(Throwable error);
}
