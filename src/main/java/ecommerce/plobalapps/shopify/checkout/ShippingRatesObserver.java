/*
 * Receives a checkout result for GiftCardRemover and decides whether a shipping-rate update is
 * needed before reporting. A null result reports failure with no message. If the result still has
 * applied gift cards and a shipping line, it re-applies that shipping rate by its handle and lets
 * CheckoutFallbackObserver store and report the outcome, with the result as fallback. Every other
 * non-null result is stored in the SDK and reported as success directly.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.checkout2.CheckoutShippingRateUpdater;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.common.SDKUtility;

import java.util.List;

class ShippingRatesObserver implements io.reactivex.Observer<Checkout> {
    final GiftCardRemover owner;

    ShippingRatesObserver(GiftCardRemover owner) {
        this.owner = owner;
    }

    @Override 
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void onNext(Checkout t) {
        if (t == null) {
            owner.notifyFailure(null);
        } else {
            final List<Checkout.AppliedGiftCard> giftCard = t.appliedGiftCards;

            // A null or empty gift-card list takes the direct success path.
            if (giftCard != null && giftCard.size() > 0) {
                if (t.shippingLine != null) {
                    CheckoutShippingRateUpdater shippingCheckoutUpdater = new CheckoutShippingRateUpdater(SDKUtility.getNoCacheGraphClient());

                    // The update targets the id of the checkout already stored in the SDK, not
                    // t.id, because t has not been stored at this point. t is kept as the
                    // fallback.
                    shippingCheckoutUpdater.updateShippingRate(owner.sdkUtility.getCheckoutNew().id, t.shippingLine.handle).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CheckoutFallbackObserver(this, t));
                } else {
                    owner.sdkUtility.setCheckoutNew(t);
                    owner.notifySuccess(t);
                }
            } else {
                owner.sdkUtility.setCheckoutNew(t);
                owner.notifySuccess(t);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // e.getMessage() is called without a null check, and the owner receives that message,
        // which may itself be null.
        owner.notifyFailure(e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
