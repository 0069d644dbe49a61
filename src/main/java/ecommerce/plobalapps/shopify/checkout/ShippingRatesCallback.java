/*
 * Receives the shipping rates for ShippingHandler. A non-empty rate list is stored on the current
 * checkout and sent with sendRates. A null or empty result sends sendError(null), and a stream
 * error sends its message.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.support.response.Checkout;

class ShippingRatesCallback implements io.reactivex.Observer<Checkout.DiscountList> {
    final ShippingHandler owner;

    ShippingRatesCallback(ShippingHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onNext(Checkout.DiscountList rate) {
        if (rate != null && rate.rates.size() > 0) {
            // Requires a stored checkout. The chained assignment sets both availableShippingRates
            // and shipping to the same rate object.
            this.owner.sdkUtility.getCheckoutNew().availableShippingRates = this.owner.sdkUtility.getCheckoutNew().shipping = rate;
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
