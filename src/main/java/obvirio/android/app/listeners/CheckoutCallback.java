/*
 * Reacts to the checkout refresh result on a CheckoutFragment. On success it copies
 * addressAvailable from the SDK's current checkout into addressLoaded. With an address, it either
 * shows the fetched shipping rates or submits the order directly; without one, it refreshes, hides
 * the address area and re-enables Continue. On failure it hides the progress and address views and
 * shows a check-internet message or the error text.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.support.response.Checkout.ShippingRate;

import java.util.List;

import privaza.android.baselib.listener.ResponseListener;

class CheckoutCallback implements ResponseListener {
    final CheckoutFragment fragment;

    CheckoutCallback(CheckoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object responseObject) {
        fragment.addressLoaded = fragment.sdkUtility.getCheckoutNew().addressAvailable;

        if (fragment.addressLoaded) {
            fragment.addressPlaceholder.setVisibility(View.VISIBLE);
            boolean rates_fetched = fragment.sdkUtility.getCheckoutNew().shipping.ratesFetched;
            List<ShippingRate> rates = fragment.sdkUtility.getCheckoutNew().shipping.rates;
            // Rates are offered only when fetched and non-empty; for example, ratesFetched true
            // with an empty list goes straight to submitOrder.
            if (rates_fetched && rates != null && rates.size() > 0) {
                fragment.showShippingMethods(fragment.selectShippingMethod(rates));
            } else {
                fragment.submitOrder();
            }
        } else {
            fragment.callbacks.onRefresh();
            fragment.addressPlaceholder.setVisibility(View.GONE);
            fragment.hasBehaviour = true;
            fragment.setContinueEnabled(true);
        }
    }

    @Override
    public void onFailure(Object error) {
        fragment.hasBehaviour = false;
        fragment.progressBar.setVisibility(View.GONE);
        fragment.addressPlaceholder.setVisibility(View.GONE);
        if (!fragment.networkChecker.isConnected()) {
            fragment.showError(fragment.getString(R.string.check_internet));
        } else {
            // A non-null error whose text is empty shows no message; only the views hidden above
            // change.
            if (error != null && !TextUtils.isEmpty(error.toString())) {
                fragment.showError(error.toString());
            }
        }
    }
}
