/*
 * Receives the result of CouponRemover's checkout request. A non-null checkout replaces the SDK's
 * stored checkout and clears the local discount. Success is reported even when the result is null.
 * Errors pass their non-empty message on, or null, so that the remover can substitute its default
 * failure text.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.text.TextUtils;

import ecommerce.plobalapps.shopify.support.response.Checkout;

class CouponRemoveObserver implements io.reactivex.Observer<Checkout> {

    final CouponRemover remover;

    CouponRemoveObserver(CouponRemover remover) {
        this.remover = remover;
    }

    @Override 
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void onNext(Checkout t) {
        // On a null result the stored checkout and local discount stay as they were.
        if (t != null) {
            remover.sdk.setCheckoutNew(t);
            remover.sdk.setLocalDiscount(null);
        }
        remover.sendSuccess();
    }

    @Override
    public void onError(Throwable e) {
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            remover.sendFailure(e.getMessage());
        } else {
            remover.sendFailure(null);
        }
    }

    @Override
    public void onComplete() {

    }
}
