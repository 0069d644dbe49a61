/*
 * Stores each non-null checkout it receives as the SDKUtility current checkout, and does nothing
 * on subscription, error or completion; DiscountCodeApplier subscribes it when it clears the
 * applied code.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.support.response.Checkout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CheckoutObserver3 implements Observer<Checkout> {
   final DiscountCodeApplier owner;

    CheckoutObserver3(DiscountCodeApplier owner_) {
        owner = owner_;
        }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Checkout checkout) {
        if (checkout != null) {
            this.owner.sdkUtility.setCheckoutNew(checkout);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
