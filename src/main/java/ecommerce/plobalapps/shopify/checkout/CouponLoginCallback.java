/*
 * Relays the customer-fetch result to LoginHandler. A customer is logged, passed to
 * LoginHandler.access$5400, used to store renew days from its access token and then tracked with
 * trackLogin, in that order. A null customer or a failure goes to handleLoginError; in the null
 * case it gets an empty message and no model.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.callback.ModelResponseCallback;
import ecommerce.plobalapps.shopify.support.response.Customer;
import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.model.ResponseModel;

class CouponLoginCallback implements ModelResponseCallback<Customer> {
   final LoginHandler owner;

    CouponLoginCallback(LoginHandler owner_) {
        owner = owner_;
    }

    @Override
    public void onResponse(Customer customer) {
        if (customer != null) {
            AnalyticsLogger.log("Login success", customer.email);
            LoginHandler.access$5400(owner, customer);
            this.owner.utility.storeRenewDays(customer.accessToken);
            this.owner.trackLogin(customer);
        } else {
            this.owner.handleLoginError("", null);
        }
    }

    @Override
    public void onModelResult(Throwable error, ResponseModel model) {
        this.owner.handleLoginError(error.getMessage(), model);
    }
}
