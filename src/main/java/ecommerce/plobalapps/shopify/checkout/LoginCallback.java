/*
 * Finishes LoginFlow once the customer is loaded. A non-null customer is logged, stored and
 * reported through LoginFlow.access$5400; its access token then goes to storeRenewDays and its
 * profile to trackLogin, in that order. A null customer or a failure goes to onLoginFailed, which
 * turns the empty message into the unexpected-error text.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.callback.ModelResponseCallback;
import ecommerce.plobalapps.shopify.support.response.Customer;
import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.model.ResponseModel;

class LoginCallback implements ModelResponseCallback<Customer> {
   final LoginFlow owner;

    LoginCallback(LoginFlow owner_) {
        owner = owner_;
    }

    @Override
    public void onResponse(Customer customer) {
        if (customer != null) {
            AnalyticsLogger.log("Login success", customer.email);
            LoginFlow.access$5400(this.owner, customer);
            this.owner.utility.storeRenewDays(customer.accessToken);
            this.owner.trackLogin(customer);
        } else {
            this.owner.onLoginFailed("", null);
        }
    }

    @Override
    public void onModelResult(Throwable error, ResponseModel model) {
        this.owner.onLoginFailed(error.getMessage(), model);
    }
}
