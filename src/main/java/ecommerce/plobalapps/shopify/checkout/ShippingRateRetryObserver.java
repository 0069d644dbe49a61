/*
 * Receives the result of a ShippingCheckoutUpdater request and handles it the same way as
 * ShippingRateObserver. A non-null checkout is stored in the SDK and passed to
 * handleCheckoutSuccess, and a null result fails with an empty message. An error whose trimmed
 * message equals the shipping-not-found string sets cartApi to ShopConfigB and calls
 * updateShippingAddress again; other errors go to handleCheckoutFailure.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.query.ShopConfigB;
import ecommerce.plobalapps.shopify.support.response.Checkout;

class ShippingRateRetryObserver implements io.reactivex.Observer<Checkout> {

    final ShippingCheckoutUpdater owner;

    ShippingRateRetryObserver(ShippingCheckoutUpdater owner) {
        this.owner = owner;
    }

    @Override 
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void onNext(Checkout t) {
        if (t != null) {
            owner.sdkUtility.setCheckoutNew(t);

            owner.handleCheckoutSuccess(t);
        } else {
            owner.handleCheckoutFailure("");
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            // A null message is treated as "", so equals below is safe and an error without text
            // fails with an empty message.
            String msg = e.getMessage() == null ? "" : e.getMessage().trim();
            if (msg.equals(owner.context.getString(R.string.shipping_not_found_error))) {
                // cartApi is set before updateShippingAddress, so that call sees ShopConfigB on
                // the owner.
                owner.cartApi = new ShopConfigB();
                owner.updateShippingAddress();
            } else {
                owner.handleCheckoutFailure(msg);
            }
        } else {
            owner.handleCheckoutFailure("");
        }
    }

    @Override
    public void onComplete() {

    }
}
