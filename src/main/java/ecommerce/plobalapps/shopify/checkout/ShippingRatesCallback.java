package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.response.Checkout;

class ShippingRatesCallback implements f.b.h_2<Checkout.DiscountList> {
    final ShippingHandler owner;

    ShippingRatesCallback(ShippingHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(f.b.b.b_2 d) {
    }

    @Override
    public void onNext(Checkout.DiscountList rate) {
        if (rate != null && rate.rates.size() > 0) {
            this.owner.sdkUtility.getCheckoutNew().shippingRate = rate;
            this.owner.sendRates(rate.rates);
        } else {
            this.owner.sendError((String) null);
        }
    }

    @Override
    public void onError(Throwable e) {
        this.owner.sendError(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
