/*
 * Handles the second step of registration, the access token for the customer just created. It
 * combines the token and the created customer into the app's Customer model through ModelMapper
 * and passes the result to RegisterHandler.storeCustomer. A null token or a failed mapping is
 * reported as a registration error that tells the user to log in again.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.callback.ModelResponseCallback;
import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.support.response.Customer;

import privaza.android.baselib.model.ResponseModel;

class CustomerLoginCallback2 implements ModelResponseCallback<com.shopify.buy3.Storefront.CustomerAccessToken> {
    final RegisterHandler registerHandler;
    final com.shopify.buy3.Storefront.Customer createdCustomer;

    CustomerLoginCallback2(RegisterHandler registerHandler, com.shopify.buy3.Storefront.Customer customer) {
        this.registerHandler = registerHandler;
        this.createdCustomer = customer;
    }

    @Override
    public void onResponse(com.shopify.buy3.Storefront.CustomerAccessToken accessTokenResponse) {
        // An empty ResponseModel is passed on the null paths, so a listener still gets a non-null
        // model that handleRegisterError fills with the message.
        ResponseModel responseModel = new ResponseModel();
        if (accessTokenResponse != null) {
            Customer customer = ModelMapper.toCustomer(this.registerHandler.context, accessTokenResponse, this.createdCustomer);
            // The customer was already created when this callback was built, so a mapping failure
            // is reported as registered but needing a fresh login.
            if (customer != null) {
                this.registerHandler.storeCustomer(customer);
            } else {
                this.registerHandler.handleRegisterError("Registered Successfully. Login Again", responseModel);
            }
        } else {
            this.registerHandler.handleRegisterError("Registered Successfully. Login Again", responseModel);
        }
    }

    @Override
    public void onFailure(Throwable throwable, ResponseModel response) {
        this.registerHandler.handleRegisterError(throwable.getMessage(), response);
    }
}
