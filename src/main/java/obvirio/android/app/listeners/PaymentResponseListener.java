/*
 * Decides the payment outcome for CheckoutCompleteFragment from the server response. On a
 * successful payment, onSuccess stores the order number, tracks the purchase twice and requests
 * the orders through OrderRequest, whose result goes to OrderCallback. It then calls fetchConfig
 * and records a checkout failure when paymentSuccess ends up false. onFailure handles only
 * JSONObject payloads: it shows the content, sets paymentDone and tracks a failure.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.requests.OrderRequest;

import org.json.JSONObject;

import privaza.android.baselib.listener.ResponseListener;

import obvirio.android.app.util.CrashReporter;

class PaymentResponseListener implements ResponseListener {
    final CheckoutCompleteFragment paymentFragment;

    PaymentResponseListener(CheckoutCompleteFragment checkoutCompleteFragment) {
        this.paymentFragment = checkoutCompleteFragment;
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null && object instanceof JSONObject) {
            try {
                JSONObject response = (JSONObject) object;
                // Title rule: a title containing the thank-you text sets success, one containing
                // the failure tag sets failure, and a title with neither keeps the earlier value.
                // A response with no title key counts as success.
                if (response.has(paymentFragment.getString(R.string.title))) {
                    String title = response.getString(paymentFragment.getString(R.string.title));
                    if (title.contains(paymentFragment.getString(R.string.title_thank_you))) {
                        CrashReporter.recordError(paymentFragment.logTag + "title_thank_you");
                        paymentFragment.paymentSuccess = true;
                    } else if (title.contains(paymentFragment.getString(R.string.tag_payment_failure))) {
                        CrashReporter.recordError(paymentFragment.logTag + "title_payment_failure");
                        paymentFragment.paymentSuccess = false;
                    }
                } else {
                    paymentFragment.paymentSuccess = true;
                }
                if (paymentFragment.paymentSuccess) {
                    if (response.has(paymentFragment.getString(R.string.order_id))) {
                        paymentFragment.orderNumber = response.getString(paymentFragment.getString(R.string.order_id));
                    }
                    // The two tracking calls differ only in the action string and in the product
                    // bundles, which the second call leaves null.
                    paymentFragment.cartManager.trackPurchase(paymentFragment.context.getApplicationContext(), response, paymentFragment.paymentModel, paymentFragment.getString(R.string.action_payment_success), paymentFragment.buildProductBundles());
                    paymentFragment.cartManager.trackPurchase(paymentFragment.context.getApplicationContext(), response, paymentFragment.paymentModel, paymentFragment.getString(R.string.payment_success_order_id), null);
                    OrderRequest orderRequest = new OrderRequest(paymentFragment.context.getApplicationContext(), paymentFragment.fromBuyNow);
                    // The order request runs on io, and OrderCallback gets its result on the main
                    // thread.
                    orderRequest.request()
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(new OrderCallback(this));
                }
                // Called for success and failure alike, unless an earlier line in the try threw.
                paymentFragment.fetchConfig();
            } catch (Exception ex) {
                // On any exception, the content is shown and fetchConfig is skipped.
                paymentFragment.showContent();
            }
        }
        // Also runs when object is null or not a JSONObject, using whatever paymentSuccess already
        // held.
        if (!paymentFragment.paymentSuccess) {
            paymentFragment.cartManager.trackCheckoutFailure(paymentFragment.context.getApplicationContext(), String.valueOf(paymentFragment.paymentAmount), paymentFragment.paymentModel);
        }
    }

    @Override
    public void onFailure(Object object) {
        if (object != null && object instanceof JSONObject) {
            paymentFragment.showContent();
            paymentFragment.paymentDone = true;
            paymentFragment.cartManager.trackCheckoutFailure(paymentFragment.context.getApplicationContext(), String.valueOf(paymentFragment.paymentAmount), paymentFragment.paymentModel);
        }
    }
}
