/*
 * Bridges a customer access token request back to LoginHandler: a token goes to
 * LoginHandler.access$3700, and a failure goes to handleLoginError with the error's message and
 * the response model.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.callback.ModelResponseCallback;
import privaza.android.baselib.model.ResponseModel;

class CouponTokenCallback implements ModelResponseCallback<com.shopify.buy3.Storefront.CustomerAccessToken> {
   final LoginHandler owner;

    CouponTokenCallback(LoginHandler owner_) {
        owner = owner_;
    }

    @Override
    public void onResponse(com.shopify.buy3.Storefront.CustomerAccessToken token) {
        LoginHandler.access$3700(this.owner, token);
    }

    @Override
    public void onModelResult(Throwable error, ResponseModel model) {
        this.owner.handleLoginError(error.getMessage(), model);
    }
}
