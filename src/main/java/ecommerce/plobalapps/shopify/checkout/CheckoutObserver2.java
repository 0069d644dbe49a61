package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.api.model.Checkout;
import ecommerce.plobalapps.shopify.common.SDKUtility;

class CheckoutObserver2 implements f.b.h_2<Checkout> {
    final CheckoutTask checkout;

    CheckoutObserver2(CheckoutTask checkoutTask) {
        this.checkout = checkoutTask;
    }

    @Override
    public void onSubscribe(f.b.b.b_2 disposable) {

    }

    @Override
    public void onNext(Checkout result) {
        if (result != null) {
            if (SDKUtility.getCustomer() == null) {
                this.checkout.sdkUtility.setCheckoutNew(result);
                this.checkout.sendSuccess(result);
            } else {
                this.checkout.sdkUtility.setCheckoutNew(result);
                this.checkout.sendSuccess(result);
            }
        } else {
            this.checkout.sendError("");
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            this.checkout.sendError(e.getMessage());
        } else {
            this.checkout.sendError("");
        }
    }

    @Override
    public void onComplete() {

    }
}
