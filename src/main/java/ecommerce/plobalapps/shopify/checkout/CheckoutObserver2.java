/*
 * Receives the checkout built by CheckoutTask, on the main thread. A non-null checkout is stored
 * through the task's SDKUtility and reported as success. A null result or a stream error becomes
 * an error reply.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.common.SDKUtility;

class CheckoutObserver2 implements io.reactivex.Observer<Checkout> {
    final CheckoutTask checkout;

    CheckoutObserver2(CheckoutTask checkoutTask) {
        this.checkout = checkoutTask;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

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
            // An empty message makes sendError put its unexpected-error text in the reply instead.
            this.checkout.sendError("");
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            // A Throwable with a null message also reaches sendError, which turns null into the
            // same default text.
            this.checkout.sendError(e.getMessage());
        } else {
            this.checkout.sendError("");
        }
    }

    @Override
    public void onComplete() {

    }
}
