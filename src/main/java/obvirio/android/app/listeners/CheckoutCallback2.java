/*
 * Receives the outcome of the order placed by the pay-now listener and moves the address selection
 * fragment on. Success closes the progress dialog, passes the payment model (if any) and the
 * buy-now flag to the navigator's "checkout_complete_page" event, and dismisses the fragment. A
 * CheckoutResult failure goes to handleCheckoutResult. Any other failure shows its message, if it
 * has one, and logs a "Credit Card Payment Failed" analytics event.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import java.util.LinkedHashMap;

import ecommerce.plobalapps.shopify.support.response.CheckoutResult;
import privaza.android.baselib.listener.ResponseListener;

class CheckoutCallback2 implements ResponseListener {
    final PayNowClickListener parent;

    CheckoutCallback2(PayNowClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onSuccess(Object obj) {
        this.parent.fragment.progressDialog.dismiss();
        Bundle bundle = new Bundle();
        if (this.parent.fragment.paymentModel != null) {
            bundle.putParcelable(this.parent.fragment.getString(R.string.tag_payment_model), this.parent.fragment.paymentModel);
        }
        bundle.putBoolean(this.parent.fragment.getString(R.string.tag_is_from_buy_now), this.parent.fragment.isFromBuyNow);
        this.parent.fragment.navigator.onEvent("checkout_complete_page", bundle);
        this.parent.fragment.dismiss();
    }

    @Override
    public void onError(Object obj) {
        if (obj == null || !(obj instanceof CheckoutResult)) {
            String message;
            this.parent.fragment.progressDialog.dismiss();
            if (obj == null || TextUtils.isEmpty(obj.toString())) {
                // With no text, no error is shown, but the analytics event is still sent with an
                // empty Message.
                message = "";
            } else {
                AddressSelectionFragment.showError(this.parent.fragment, obj.toString());
                message = obj.toString();
            }
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("Message", message);
            map.put("Type", "Shopify Validation");
            this.parent.fragment.analyticsTracker.sendEvent("Credit Card Payment Failed", map);
            return;
        }
        // The progress dialog is closed on both failure paths before anything else is shown.
        this.parent.fragment.progressDialog.dismiss();
        AddressSelectionFragment.handleCheckoutResult(this.parent.fragment, (CheckoutResult) obj);
    }
}
