/*
 * Callback that receives four results together, or one error on failure.
 */
package ecommerce.plobalapps.shopify.callback;

public interface QuadResponseCallback<A, B, C, D> {

    void onResponse(A first, B second, C third, D fourth);

    void onError(Throwable error);
}
