/*
 * Observes a checkout update started from ShippingSubscriber and always ends by calling
 * notifyShippingSet on the owner's handler. On success it stores the returned checkout and
 * re-saves a still-usable local discount. On error it stores the fallback checkout given at
 * construction, so the handler is left holding a checkout either way.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.support.response.AppliedDiscount;
import ecommerce.plobalapps.shopify.support.response.Checkout;

class CheckoutUpdateCallback implements io.reactivex.Observer<Checkout> {
    final ShippingSubscriber owner;
    final Checkout fallbackCheckout;

    CheckoutUpdateCallback(ShippingSubscriber owner, Checkout fallbackCheckout) {
        this.owner = owner;
        this.fallbackCheckout = fallbackCheckout;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onNext(Checkout checkout) {
        AppliedDiscount discount = owner.handler.sdkUtility.getLocalDiscount();
        // Only a stored discount that is valid and not expired is rewritten. It becomes a new
        // AppliedDiscount with the same amount and code and a valid flag of true. Its expired flag
        // is copied across and is always false at this point.
        if (discount != null && discount.valid && !discount.isExpired()) {
            AppliedDiscount appliedDiscount = new AppliedDiscount(discount.amount, true, discount.code);
            appliedDiscount.setExpired(discount.isExpired());
            owner.handler.sdkUtility.setLocalDiscount(appliedDiscount);
        }
        owner.handler.sdkUtility.setCheckoutNew(checkout);
        owner.handler.notifyShippingSet();
    }

    @Override
    public void onError(Throwable e) {
        owner.handler.sdkUtility.setCheckoutNew(fallbackCheckout);
        owner.handler.notifyShippingSet();
    }

    @Override
    public void onComplete() {
    }
}
