/*
 * ResponseListener for a payment result on CheckoutCompleteFragment2. On success it reads the JSON
 * result to set fragment.paymentSuccess. If paid, it stores the order id, records two purchase
 * events, starts an OrderRequest and shows the result. A success response that is not judged paid
 * is reported through trackCheckoutFailure, and so is an onFailure with a JSON error.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.requests.OrderRequest;
import privaza.android.baselib.listener.ResponseListener;
import obvirio.android.app.util.CrashReporter;

class PaymentResultCallback implements ResponseListener {
    final CheckoutCompleteFragment2 fragment;

    PaymentResultCallback(final CheckoutCompleteFragment2 fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null && data instanceof JSONObject) {
            try {
                JSONObject result = (JSONObject) data;
                // The key comes from the title string resource. A status containing the thank-you
                // text sets success, and one containing the failure tag sets failure. Any other
                // text leaves paymentSuccess unchanged. If the key is absent, the payment counts
                // as successful.
                if (result.has(fragment.getString(R.string.title))) {
                    String paymentStatus = result.getString(fragment.getString(R.string.title));
                    if (paymentStatus.contains(fragment.getString(R.string.title_thank_you))) {
                        CrashReporter.recordError("LSCHK-title_thank_you");
                        fragment.paymentSuccess = true;
                    } else if (paymentStatus.contains(fragment.getString(R.string.tag_payment_failure))) {
                        CrashReporter.recordError("LSCHK-title_payment_failure");
                        fragment.paymentSuccess = false;
                    }
                } else fragment.paymentSuccess = true;
                if (fragment.paymentSuccess) {
                    if (result.has(fragment.getString(R.string.order_id))) {
                        fragment.orderId = result.getString(fragment.getString(R.string.order_id));
                    }
                    // The first event carries the cart item bundles. The second uses the order-id
                    // action string and passes null for the bundles.
                    fragment.cartStore.trackPurchase(fragment.activity.getApplicationContext(), result, fragment.paymentOptions, fragment.getString(R.string.action_payment_success), fragment.buildCartItemBundles());
                    fragment.cartStore.trackPurchase(fragment.activity.getApplicationContext(), result, fragment.paymentOptions, fragment.getString(R.string.payment_success_order_id), null);
                    // subscribeOn runs the request on an IO scheduler thread, and observeOn
                    // delivers results to OrderResultObserver on the main thread.
                    new OrderRequest(fragment.activity.getApplicationContext(), fragment.isFromBuyNow).request().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new OrderResultObserver(this));
                    fragment.showPaymentResult();

                } else {

                    fragment.showPaymentResult();
                }

            } catch (Exception ok) {

            }
        }
        // Also runs for null or non-JSON data. In that case a failure is reported unless
        // paymentSuccess was already true from earlier.
        if (!fragment.paymentSuccess) {
            fragment.cartStore.trackCheckoutFailure(fragment.activity.getApplicationContext(), String.valueOf(fragment.paymentAmount), fragment.paymentOptions);
        }

    }

    @Override
    public void onFailure(Object error) {
        // Only a JSONObject error is reported. A null error or any other type is ignored.
        if (error != null && error instanceof JSONObject) {
            fragment.cartStore.trackCheckoutFailure(fragment.activity.getApplicationContext(), String.valueOf(fragment.paymentAmount), fragment.paymentOptions);
        }
    }
}
