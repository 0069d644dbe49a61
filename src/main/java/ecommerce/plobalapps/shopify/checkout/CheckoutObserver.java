/*
 * Turns a checkout email update result into a call on the loader's ResponseListener, or into a
 * Runnable posted half a second later that tries again.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.os.Handler;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.support.response.CheckoutResult;
import ecommerce.privaza.shopify.checkout.TaskRunner;

public class CheckoutObserver implements io.reactivex.Observer<CheckoutResult> {
    public final CheckoutLoader loader;

    CheckoutObserver(CheckoutLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void onNext(CheckoutResult checkoutResult) {
        try {
            if (checkoutResult.success) {     // if result.success is true

                if (!TextUtils.isEmpty(checkoutResult.redirectUrl)) // redirect URL is present
                {
                    // Success is reported with a null payload; a success flag without a redirect
                    // URL is reported as an error carrying the result's errorMessage.
                    loader.callback.onSuccess(null);
                } else {
                    loader.callback.onError(checkoutResult.errorMessage);
                }

            } else {

                // On failure there are three cases. If the loader's title matches the checkout
                // title string, a DeferredCall runs after 500 ms. Otherwise, if there is no
                // checkout id, a TaskRunner runs after 500 ms. Otherwise the whole result object
                // goes to onError.
                if (loader.title.equals(loader.context.getString(R.string.title_checkout))) {
                    new Handler().postDelayed(new DeferredCall(this), 500);
                } else if (TextUtils.isEmpty(checkoutResult.checkoutId)) {
                    new Handler().postDelayed(new TaskRunner(this), 500);
                } else {
                    loader.callback.onError(checkoutResult);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Stream errors reach the listener only as the throwable's message string.
        loader.callback.onError(throwable.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
