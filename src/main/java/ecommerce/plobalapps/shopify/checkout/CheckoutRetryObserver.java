/*
 * Receives a polled checkout for CartCheckout and decides whether to submit the cart or restart
 * the checkout. A completed checkout is stored and then submitted. An incomplete one restarts the
 * checkout through startCheckout until the owner's pendingCount exceeds 2, after which it is
 * submitted as is. A null value or a stream error submits the fallback checkout given at
 * construction.
 */
package ecommerce.plobalapps.shopify.checkout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import ecommerce.plobalapps.shopify.support.response.Checkout;

class CheckoutRetryObserver implements Observer<Checkout> {
    final CartCheckout owner;
    final String tag;
    final Checkout fallback;

    CheckoutRetryObserver(CartCheckout cartCheckout, String str, Checkout checkout) {
        this.owner = cartCheckout;
        this.tag = str;
        this.fallback = checkout;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Checkout checkout) {
        if (checkout != null) {
            if (checkout.completed) {
                this.owner.sdkUtility.setCheckoutNew(checkout);
                this.owner.submitCart(this.tag, checkout);
                return;
            }
            // The counter lives on the owner and is shared across restarts; at 2 it is raised to 3
            // and one more restart happens, so the next incomplete result is submitted.
            if (this.owner.pendingCount > 2) {
                this.owner.submitCart(this.tag, checkout);
                return;
            }
            CartCheckout cartCheckout = this.owner;
            cartCheckout.pendingCount++;
            cartCheckout.startCheckout(this.tag);
            return;
        }
        // Without a checkout to inspect, the one captured before polling is submitted instead.
        this.owner.submitCart(this.tag, this.fallback);
    }

    @Override
    public void onError(Throwable th) {
        this.owner.submitCart(this.tag, this.fallback);
    }

    @Override
    public void onComplete() {
    }
}
