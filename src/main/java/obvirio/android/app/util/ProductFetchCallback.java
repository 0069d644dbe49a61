/*
 * Adapts a product fetch result to a ResponseListener. A non-null product goes to onSuccess. A
 * null product goes to onFailure with an empty message, and an error goes to onFailure with the
 * throwable's message.
 */
package obvirio.android.app.util;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ProductModel;

class ProductFetchCallback implements ResponseCallback<ProductModel> {

    final ResponseListener callback;

    final ShopBridge owner;

    ProductFetchCallback(ShopBridge owner, ResponseListener callback) {

        this.owner = owner;
        this.callback = callback;

    }

    @Override
    public void onResponse(ProductModel productModel) {
        if (this.callback != null && productModel != null) {
            this.callback.onSuccess(productModel);
        } else {
            this.callback.onFailure("");
        }
    }

    @Override
    public void onError(Throwable throwable) {
        this.callback.onFailure(throwable.getMessage());
    }
}
