/*
 * Callback for one typed result: onError forwards to onModelResult, which forwards to onFailure, a
 * no-op by default, so implementers override just one.
 */
package ecommerce.plobalapps.shopify.callback;

import privaza.android.baselib.model.ResponseModel;

public interface ModelResponseCallback<T> {

    void onResponse(T response);

    default void onModelResult(Throwable error, ResponseModel model) {
        onFailure(error, model);
    }

    default void onFailure(Throwable error, ResponseModel model) {
    }

    default void onError(Throwable error, ResponseModel model) {
        onModelResult(error, model);
    }
}
