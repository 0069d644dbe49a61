/*
 * Receives the refreshed customer for CustomerLoginHandler.refreshCustomer, holding the customer
 * that was cached before the request. A non-null result is saved through saveCustomer, and a null
 * one is a failure with an empty message. On error, if the earlier cached customer has at least
 * one address, those addresses are stored as if the refresh had succeeded. Otherwise the
 * throwable's message is reported as the failure.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.support.response.Customer;

import privaza.android.baselib.analytics.AnalyticsLogger;

class CustomerLoginCallback implements ResponseCallback<Customer> {
    final CustomerLoginHandler loginHandler;
    final Customer customer;

    CustomerLoginCallback(CustomerLoginHandler customerLoginHandler, Customer customer) {
        this.loginHandler = customerLoginHandler;
        this.customer = customer;
    }

    @Override
    public void onResponse(Customer customer) {
        if (customer != null) {
            AnalyticsLogger.log("Login success", customer.email);
            this.loginHandler.saveCustomer(customer);
        } else {
            this.loginHandler.sendFailure("");
        }
    }

    @Override
    public void onError(Throwable th) {
        Customer customer = this.customer;
        if (customer != null && customer.addresses.items != null && this.customer.addresses.items.size() > 0) {
            CustomerLoginHandler customerLoginHandler = this.loginHandler;
            Customer customer2 = this.customer;
            customerLoginHandler.storeAddresses(customer2.addresses.items, customer2.defaultAddress);
            return;
        }
        this.loginHandler.sendFailure(th.getMessage());
    }
}
