/*
 * Receives the refreshed checkout, saves it in the parent's SDK state and chains a discount lookup
 * whose outcome CheckoutResponseCallback handles. On a stream error after payment, it finishes if
 * a checkout with a webUrl is already stored. Otherwise it retries parent.start() every two
 * seconds while resultCode is below maxRetries, then reports the error message.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.os.Handler;

import ecommerce.plobalapps.shopify.support.response.Checkout;

class CheckoutSubscriber implements io.reactivex.Observer<Checkout> {
    final CheckoutCompleter parent;
    final Checkout checkout;

    CheckoutSubscriber(CheckoutCompleter parent, Checkout checkout) {
        this.parent = parent;
        this.checkout = checkout;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onNext(Checkout checkoutNew) {

        // Stored before the lookup so that CheckoutResponseCallback can test
        // getCheckoutNew().webUrl.
        parent.sdk.setCheckoutNew(checkoutNew);
        DiscountFetchHandler discFetchHandler = new DiscountFetchHandler(parent.context, new CheckoutResponseCallback(this, checkoutNew));
        discFetchHandler.fetchDiscount();
    }

    @Override
    public void onError(Throwable throwable) {

        if (parent.paymentSuccess) {
            if (parent.sdk.getCheckoutNew() != null && parent.sdk.getCheckoutNew().webUrl != null) {
                parent.onCheckoutFinished();
            } else {
                if (parent.resultCode < parent.maxRetries) { // retry up to maxRetries times
                    parent.resultCode++;
                    new Handler().postDelayed(new CheckoutRetryTask(this), 2000);
                } else {
                    parent.sendFailure(throwable.getMessage());
                }
            }
        } else {
            // Before payment, errors are reported at once with no retry.
            parent.sendFailure(throwable.getMessage());
        }

    }

    @Override
    public void onComplete() {

    }
}
