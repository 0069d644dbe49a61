/*
 * Handles a customer access-token renewal result for SessionRenewer. A token with a non-empty
 * accessToken is saved under CUSTOMERNEWTOKEN, its renew date is stored, and it becomes the SDK's
 * current token. A null or empty token, an error, or an exception while saving logs the user out
 * through the owner.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.support.response.Customer.CustomerAccessToken;
import ecommerce.plobalapps.shopify.common.SDKUtility;

import privaza.android.baselib.analytics.AnalyticsLogger;

class TokenRenewCallback implements ResponseCallback<CustomerAccessToken> {
    final SessionRenewer owner;

    TokenRenewCallback(SessionRenewer owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(CustomerAccessToken customerAccessToken) {

        if (customerAccessToken != null &&
                !TextUtils.isEmpty(customerAccessToken.accessToken)) { // token is available in graph response

            try {
                AnalyticsLogger.log(SessionRenewer.LOG_TAG, "Token renewed successfully");
                // The whole token object is serialised with Gson, not just the access string.
                String newToken = new Gson().toJson(customerAccessToken);
                owner.utility.storeUserDetailsByKeyValuePair("CUSTOMERNEWTOKEN", newToken);
                owner.utility.storeRenewDays(customerAccessToken); // store the renew date
                SDKUtility.setCustomerAccessToken(customerAccessToken); // save the new access token
            } catch (Exception e) {
                owner.logout();
            }
        } else { // token is missing in graph response
            owner.logout();
        }
    }

    @Override
    public void onError(Throwable e) {
        owner.logout();
    }
}
