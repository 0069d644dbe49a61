package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.query.ShopConfigA;
import ecommerce.plobalapps.shopify.api.response.Checkout;
import ecommerce.plobalapps.shopify.checkout2.CheckoutAddressUpdater;
import ecommerce.plobalapps.shopify.common.SDKUtility;

class ShippingSubscriber implements f.b.h_2<Checkout> {
    final ShippingHandler handler;

    final Checkout.ShippingRate rate;

    ShippingSubscriber(ShippingHandler handler, Checkout.ShippingRate rate) {
        this.handler = handler;
        this.rate = rate;
    }

    @Override
    public void onSubscribe(f.b.b.b_2 d) {

    }

    @Override
    public void onNext(Checkout checkout) {
        if (checkout != null) {
            CheckoutAddressUpdater addressUpdater = new CheckoutAddressUpdater(SDKUtility.getNoCacheGraphClient());
            addressUpdater.updateAddress(checkout.id, new ShopConfigA()).c().b(f.b.i.b_2.b())
                .a(f.b.a.b.b_2.a()).a(new CheckoutUpdateCallback(this, checkout));
        } else {
            handler.sendError(handler.context.getResources().getString(R.string.shipping_invalid_msg));
        }
    }

    @Override
    public void onError(Throwable e) {
        handler.sendError(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
