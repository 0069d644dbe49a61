/*
 * Receives the result of a checkout request for the completion screen. On a value, it marks
 * payment as successful, records the order number if present and logs two purchase analytics
 * events. It then starts an order request and fetches config. On an error, it shows the content,
 * marks payment done and logs a checkout failure.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.requests.OrderRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

class CheckoutResponseObserver implements Observer<JSONObject> {
    final CheckoutCompleteFragment fragment;

    CheckoutResponseObserver(CheckoutCompleteFragment checkoutCompleteFragment) {
        fragment = checkoutCompleteFragment; }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(JSONObject json) {
        try {
            fragment.paymentSuccess = true;
            if (json.has(fragment.getString(R.string.order_id))) {
                fragment.orderNumber = json.getString(fragment.getString(R.string.order_id));
            }
            // The same tracker is called twice with different event labels: once for payment
            // complete and once for purchase.
            fragment.cartManager.trackPurchase(fragment.context.getApplicationContext(), json, fragment.paymentModel, fragment.getString(R.string.payment_complete), null);
            fragment.cartManager.trackPurchase(fragment.context.getApplicationContext(), json, fragment.paymentModel, fragment.getString(R.string.purchase), null);

            // The order request runs on an io thread and delivers on the main thread to an
            // observer that receives this instance.
            new OrderRequest(fragment.context.getApplicationContext(), fragment.fromBuyNow)
                    .request()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(new OrderRequestObserver(this));
            fragment.fetchConfig();
        } catch (Exception e){
            e.printStackTrace();
            try {
                fragment.showContent();
            } catch (Exception e2) {}
        }

    }

    @Override
    public void onError(Throwable e) {
        try {
            fragment.showContent();
            // paymentDone is set only after showContent returns; if showContent throws, both the
            // flag and the failure tracking are skipped.
            fragment.paymentDone = true;
            fragment.cartManager.trackCheckoutFailure(fragment.context.getApplicationContext(), String.valueOf(fragment.paymentAmount), fragment.paymentModel);
        } catch (Exception e2) {}
    }

    @Override
    public void onComplete() {}
}
