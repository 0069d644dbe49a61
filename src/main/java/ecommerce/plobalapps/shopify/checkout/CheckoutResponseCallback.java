/*
 * Handles the discount lookup that follows a refreshed checkout: it settles whether the discount
 * applies, stores it in the parent CheckoutCompleter's SDK state, then finishes, retries or
 * reports. It shares the parent's resultCode counter with CheckoutSubscriber, so retries from
 * either path count against the same maxRetries. Each retry posts a Runnable that calls
 * parent.start() again after two seconds.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.os.Handler;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.support.response.AppliedDiscount;
import ecommerce.plobalapps.shopify.support.response.Checkout;

class CheckoutResponseCallback implements ResponseCallback<AppliedDiscount> {
    final CheckoutSubscriber subscriber;
    final Checkout checkout;

    CheckoutResponseCallback(CheckoutSubscriber subscriber, Checkout checkout) {
        this.subscriber = subscriber;
        this.checkout = checkout;
    }

    @Override
    public void onResponse(AppliedDiscount appliedDiscount) {

        if (appliedDiscount != null) {
            boolean isApplied = true;
            Checkout newCheckout = subscriber.checkout;

            if (newCheckout != null && checkout != null) {
                try {
                    // Compares the checkout given at construction with the subscriber's own
                    // checkout. When the totals match, for example 50.0 and 50.0, the stored local
                    // discount decides applicability if one exists, and otherwise the server's
                    // flag decides. In every other case isApplied stays true.
                    if (newCheckout.totalPrice.floatValue() - checkout.totalPrice.floatValue() == 0) {
                        isApplied = subscriber.parent.sdk.getLocalDiscount() != null ? subscriber.parent.sdk.getLocalDiscount().isApplicable() : appliedDiscount.applicable;
                    }
                } catch (Exception e) {

                }
            }

            appliedDiscount.setApplicable(isApplied);
        }

        // Stored even when null, which replaces any earlier local discount.
        subscriber.parent.sdk.setLocalDiscount(appliedDiscount);

        // After payment, the flow can finish only once a stored checkout has a webUrl. Until then
        // resultCode is bumped and start() re-runs. With maxRetries 3, misses at counts 0, 1 and 2
        // retry, and the fourth miss sends failure. Before payment, sendSuccess is always called.
        if (subscriber.parent.paymentSuccess) {
            if (subscriber.parent.sdk.getCheckoutNew() != null && subscriber.parent.sdk.getCheckoutNew().webUrl != null) {
                subscriber.parent.onCheckoutFinished();
            } else {
                if (subscriber.parent.resultCode < subscriber.parent.maxRetries) { // retry up to maxRetries times
                    subscriber.parent.resultCode++;
                    new Handler().postDelayed(new ResponseRetryTask(this), 2000);

                } else {
                    subscriber.parent.sendFailure(null);
                }
            }
        } else {
            subscriber.parent.sendSuccess();
        }

    }

    @Override
    public void onError(Throwable e) {

        // Same decision as onResponse, but the stored discount is left as it was; a failed lookup
        // before payment still reports success.
        if (subscriber.parent.paymentSuccess) {
            if (subscriber.parent.sdk.getCheckoutNew() != null && subscriber.parent.sdk.getCheckoutNew().webUrl != null) {
                subscriber.parent.onCheckoutFinished();
            } else {
                if (subscriber.parent.resultCode < subscriber.parent.maxRetries) { // retry up to maxRetries times
                    subscriber.parent.resultCode++;
                    new Handler().postDelayed(new ErrorRetryTask(this), 2000);
                } else {
                    subscriber.parent.sendFailure(null);
                }
            }
        } else {
            subscriber.parent.sendSuccess();
        }

    }
}
