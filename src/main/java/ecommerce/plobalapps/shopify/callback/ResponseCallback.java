/*
 * Callback that receives one typed result, or one error on failure.
 */
package ecommerce.plobalapps.shopify.callback;

public interface ResponseCallback<T> {

    void onResponse(T response);

    void onError(Throwable error);
}
