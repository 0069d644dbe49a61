/*
 * Handles the shipping-rate lookup for a CheckoutFragment. A non-empty rate list is passed through
 * selectShippingMethod to showShippingMethods. A null or empty result, or a failure, hides the
 * progress bar and expand button and shows the no-shipping-to-this-address message instead. A
 * failure also clears hasBehaviour and, when offline, shows the check-internet error.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.support.response.Checkout.ShippingRate;

import java.util.List;

import privaza.android.baselib.listener.ResponseListener;

class ShippingOptionsCallback implements ResponseListener {
    final CheckoutFragment fragment;

    ShippingOptionsCallback(CheckoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        boolean hasRates = false;
        if (obj != null) {
            // Expects the response to be a List of ShippingRate; any other non-null type throws
            // ClassCastException here.
            List<ShippingRate> rates = (List<ShippingRate>) obj;
            if (rates.size() > 0) {
                hasRates = true;
                fragment.showShippingMethods(fragment.selectShippingMethod(rates));
            }
        }
        if (!hasRates) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.loadingText.setVisibility(View.VISIBLE);
            fragment.expandButton.setVisibility(View.GONE);
            fragment.loadingText.setText(fragment.getString(R.string.msg_dont_offer_shipping_to_selected_address));
        }
    }

    @Override
    public void onFailure(Object error) {
        fragment.hasBehaviour = false;
        fragment.progressBar.setVisibility(View.GONE);
        fragment.loadingText.setVisibility(View.VISIBLE);
        fragment.expandButton.setVisibility(View.GONE);
        fragment.loadingText.setText(fragment.getString(R.string.msg_dont_offer_shipping_to_selected_address));
        if (!fragment.networkChecker.isConnected()) {
            fragment.showError(fragment.getString(R.string.check_internet));
        }
    }
}
