/*
 * Relays the outcome of a login request to a CustomerDetailsHandler: a found customer is
 * forwarded, while a null customer or an error becomes an error report whose message may be empty.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.support.response.Customer;
import privaza.android.baselib.analytics.AnalyticsLogger;

class LoginResponseCallback implements ResponseCallback<Customer> {
    final CustomerDetailsHandler owner;

    LoginResponseCallback(CustomerDetailsHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Customer customer) {
        if (customer != null) {
            AnalyticsLogger.log("Login success", customer.email);
            owner.sendCustomer(customer);
        } else {
            owner.sendError("");
        }
    }

    @Override public void onError(Throwable e) {
        owner.sendError(e != null ? e.getMessage() : "");
    }
}
