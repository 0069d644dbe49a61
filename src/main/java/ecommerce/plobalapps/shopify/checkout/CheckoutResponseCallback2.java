/*
 * Receives the outcome of GooglePayCheckout's payment request. On success it waits 4000 ms on a
 * Handler and then runs DelayedCheckoutSuccess, which stores the checkout and sends the success
 * message. Errors go to the owner's handleError, which builds the user-facing failure message.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.os.Handler;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.support.response.Checkout;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;

class CheckoutResponseCallback2 implements ResponseCallback<Checkout> {
    final GooglePayCheckout owner;

    CheckoutResponseCallback2(GooglePayCheckout owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Checkout result) {
        try {
            // new Handler() binds to the calling thread's Looper and throws on a thread without
            // one. Any exception here is routed to handleError(null), so the caller still gets a
            // failure message.
            new Handler().postDelayed(new DelayedCheckoutSuccess(this, result), 4000L);
        } catch (Exception e) {
            try {
                this.owner.handleError(null);
                new ErrorReportTask(this.owner.context, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName());
            } catch (Exception ex) {
                this.owner.handleError(null);
                new ErrorReportTask(this.owner.context, ex, AppConfig.clientInfo.getApp_id(), "", CheckoutResponseCallback2.class.getSimpleName());
            }
        }
    }

    @Override
    public void onError(Throwable th) {
        // A null throwable maps to "", which handleError turns into the unexpected-error text, or
        // the check-internet text when offline.
        if (th != null) {
            this.owner.handleError(th.getMessage());
        } else {
            this.owner.handleError("");
        }
    }
}
