/*
 * Carries the result of LoginFlow's token request: a token is passed to LoginFlow.access$3700,
 * which loads the customer with it, and a failure goes to onLoginFailed with the error's message
 * and model.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.callback.ModelResponseCallback;
import privaza.android.baselib.model.ResponseModel;

class CustomerTokenCallback implements ModelResponseCallback<com.shopify.buy3.Storefront.CustomerAccessToken> {
    final LoginFlow owner;
    CustomerTokenCallback(LoginFlow owner_) {
        owner = owner_;
    }

    @Override
    public void onResponse(com.shopify.buy3.Storefront.CustomerAccessToken token) {
        LoginFlow.access$3700(this.owner, token);
    }

    @Override
    public void onModelResult(Throwable error, ResponseModel model) {
        this.owner.onLoginFailed(error.getMessage(), model);
    }
}
