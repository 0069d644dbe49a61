/*
 * Handles the reply to a customer-create request during registration. A returned customer moves
 * the flow on to an access-token request, using the email and password this callback carries. A
 * null customer or an error is reported through the RegisterHandler as a registration failure.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.callback.ModelResponseCallback;

import privaza.android.baselib.model.ResponseModel;

class CustomerCreateCallback implements ModelResponseCallback<com.shopify.buy3.Storefront.Customer> {
    final String email;
    final String password;
    final RegisterHandler registerHandler;

    CustomerCreateCallback(RegisterHandler registerHandler, String email, String password) {
        this.registerHandler = registerHandler;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onResponse(com.shopify.buy3.Storefront.Customer customer) {
        // A null customer with no error counts as a failure with an empty message, which
        // handleRegisterError replaces with its unexpected-error text.
        if (customer != null) {
            this.registerHandler.createAccessToken(this.email, this.password, customer);
        } else {
            this.registerHandler.handleRegisterError("", null);
        }
    }

    @Override
    public void onFailure(Throwable throwable, ResponseModel response) {
        this.registerHandler.handleRegisterError(throwable.getMessage(), response);
    }
}
