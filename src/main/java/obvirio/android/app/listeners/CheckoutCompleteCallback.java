/*
 * Handles the checkout request's result for PaymentFragment; success and failure run the same
 * steps: dismiss the progress dialog, open the checkout-complete page when the starting intent
 * carried a "url" extra, then ask the activity callback to refresh.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;

class CheckoutCompleteCallback implements ResponseListener {
    final PaymentFragment owner;
    final Intent intent;

    CheckoutCompleteCallback(PaymentFragment owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void onSuccess(Object obj) {
        owner.progressDialog.dismiss();
        Intent intent = this.intent;
        // True only for a non-null intent that has a "url" extra; the bundle carries the selected
        // payment option and whether checkout began from buy-now, under keys taken from string
        // resources.
        if (!(intent == null || !intent.hasExtra("url"))) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(owner.getString(R.string.tag_payment_model), owner.selectedOption);
            bundle.putBoolean(owner.getString(R.string.tag_is_from_buy_now), owner.fromBuyNow);
            if (owner.activityCallback != null) {
                owner.activityCallback.onEvent("checkout_complete_page", bundle);
            }
        }
        // Refresh runs whether or not the complete page was opened; both calls are skipped when
        // activityCallback is null.
        if (owner.activityCallback != null) {
            owner.activityCallback.onRefresh();
        }
    }

    @Override
    public void onFailure(Object obj) {
        owner.progressDialog.dismiss();
        Intent intent = this.intent;
        if (!(intent == null || !intent.hasExtra("url"))) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(owner.getString(R.string.tag_payment_model), owner.selectedOption);
            bundle.putBoolean(owner.getString(R.string.tag_is_from_buy_now), owner.fromBuyNow);
            if (owner.activityCallback != null) {
                owner.activityCallback.onEvent("checkout_complete_page", bundle);
            }
        }
        if (owner.activityCallback != null) {
            owner.activityCallback.onRefresh();
        }
    }
}
