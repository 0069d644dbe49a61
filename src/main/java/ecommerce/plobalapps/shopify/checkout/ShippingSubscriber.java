/*
 * Handles the result of applying a shipping rate: a returned checkout starts an address update
 * whose result goes to CheckoutUpdateCallback, while a null checkout or an error is reported
 * through the handler's sendError.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.query.ShopConfigA;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.checkout2.CheckoutAddressUpdater;
import ecommerce.plobalapps.shopify.common.SDKUtility;

class ShippingSubscriber implements io.reactivex.Observer<Checkout> {
    final ShippingHandler handler;

    final Checkout.ShippingRate rate;

    ShippingSubscriber(ShippingHandler handler, Checkout.ShippingRate rate) {
        this.handler = handler;
        this.rate = rate;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(Checkout checkout) {
        if (checkout != null) {
            CheckoutAddressUpdater addressUpdater = new CheckoutAddressUpdater(SDKUtility.getNoCacheGraphClient());
            // The address comes from a new ShopConfigA; the update runs on the io scheduler and
            // calls back on the main thread, and CheckoutUpdateCallback gets this subscriber and
            // the checkout.
            addressUpdater.updateAddress(checkout.id, new ShopConfigA()).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CheckoutUpdateCallback(this, checkout));
        } else {
            handler.sendError(handler.context.getResources().getString(R.string.shipping_invalid_msg));
        }
    }

    @Override
    public void onError(Throwable e) {
        // If the throwable has no message, sendError receives null and falls back to its
        // unexpected-error text.
        handler.sendError(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
