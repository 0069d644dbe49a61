/*
 * Receives the result of the shipping-rate update that ShippingRatesObserver starts, then stores a
 * checkout in the SDK and reports success through the parent's owner. When the update yields null
 * or fails, it stores and reports the checkout captured before the update instead. Every outcome
 * ends in notifySuccess.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.support.response.Checkout;

class CheckoutFallbackObserver implements io.reactivex.Observer<Checkout> {
    final ShippingRatesObserver parent;
    /**
     * Fallback checkout used when the update produces no usable result.
     */
    final Checkout previousCheckout;

    CheckoutFallbackObserver(ShippingRatesObserver parent, Checkout previousCheckout) {
        this.parent = parent;
        this.previousCheckout = previousCheckout;
    }

    @Override 
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void onNext(Checkout t) {
        if (t != null) {
            parent.owner.sdkUtility.setCheckoutNew(t);
            parent.owner.notifySuccess(t);
        } else {
            parent.owner.sdkUtility.setCheckoutNew(previousCheckout);
            parent.owner.notifySuccess(previousCheckout);
        }
    }

    @Override
    public void onError(Throwable e) {
        parent.owner.sdkUtility.setCheckoutNew(previousCheckout);
        parent.owner.notifySuccess(previousCheckout);
    }

    @Override
    public void onComplete() {

    }
}
