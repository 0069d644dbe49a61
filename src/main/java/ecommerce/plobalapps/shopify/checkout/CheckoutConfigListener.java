/*
 * Handles the result of a checkout configuration request for CartCheckout, branching on the
 * CheckoutResult carried in the model's object2. With no error and a credit card already present,
 * it stores the checkout from object1 and schedules a retry, or reports an error when the token is
 * empty. Without a credit card it first loads one through CheckoutLoader and lets
 * CreditCardCallback finish the same steps.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.support.response.CheckoutResult;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.ConfigModel;

class CheckoutConfigListener implements ResponseCallback<ConfigModel> {
    final CartCheckout owner;

    CheckoutConfigListener(CartCheckout cartCheckout) {
        this.owner = cartCheckout;
    }

    @Override
    public void onResponse(ConfigModel configModel) {
        try {
            // A failed cast or a null model lands in the catch below, which reports with a null
            // message and files an error report.
            CheckoutResult checkoutResult = (CheckoutResult) configModel.object2;
            if (TextUtils.isEmpty(checkoutResult.error)) {
                if (checkoutResult.hasCreditCard) {
                    if (!TextUtils.isEmpty(checkoutResult.token)) {
                        if (configModel.object1 != null) {
                            this.owner.sdkUtility.setCheckoutNew((Checkout) configModel.object1);
                        }
                        this.owner.scheduleRetry();
                        return;
                    }
                    this.owner.reportError("");
                    return;
                }
                // The whole ConfigModel is handed to the callback so it can store object1 once the
                // card step succeeds.
                new CheckoutLoader(this.owner.context, checkoutResult.accessToken, this.owner.context.getString(R.string.credit_card), new CreditCardCallback(this, configModel)).load();
            } else {
                // A non-empty error goes straight to the listener with the full result rather than
                // through reportError.
                this.owner.listener.onError(checkoutResult);
            }
        } catch (Exception ex) {
            this.owner.reportError(null);
            new ErrorReportTask(this.owner.context, ex, AppConfig.clientInfo.getApp_id(), "", CheckoutConfigListener.class.getSimpleName());
        }
    }

    @Override
    public void onError(Throwable th) {
        if (th != null) {
            this.owner.reportError(th.getMessage());
        } else {
            this.owner.reportError("");
        }
    }
}
