/*
 * Handles the response to a request made for one shipping rate, writing straight into the checkout
 * fragment's shared fields and views. On success it sends any pending summary update, records the
 * rate, and hides the loading UI. It then either shows the chosen rate inline, for the popup
 * source, or refreshes the rate list, and finally refreshes the host and re-enables continue. On
 * failure it only hides the rate list and spinner and shows the loading text.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import java.math.BigDecimal;
import java.util.List;

import ecommerce.plobalapps.shopify.support.response.Checkout;

import privaza.android.baselib.listener.ResponseListener;

class CheckoutSummaryCallback implements ResponseListener {
    final CheckoutFragment fragment;
    final Checkout.ShippingRate summary;
    final String source;

    CheckoutSummaryCallback(CheckoutFragment checkoutFragment, Checkout.ShippingRate shippingRate, String str) {
        this.fragment = checkoutFragment;
        this.summary = shippingRate;
        this.source = str;
    }

    @Override
    public void onSuccess(Object messageObject) {
        this.fragment.hasBehaviour = true;
        // The pending summary update is sent once and the flag cleared, so a later success does
        // not repeat it.
        if (this.fragment.pendingRefresh) {
            this.fragment.callbacks.onLink("checkout_summary_update_deatails", "");
            this.fragment.pendingRefresh = false;
        }
        this.fragment.cart.trackShipping(this.fragment.activity.getApplicationContext(), this.summary, this.fragment.paymentAmount);
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.shippingFooter.setVisibility(View.GONE);
        // Source "popup" matches in any case; an empty or any other source takes the list refresh
        // branch instead.
        if (!TextUtils.isEmpty(this.source) && this.source.equalsIgnoreCase("popup")) {
            // Any exception in this branch, such as an unparseable discount amount, is swallowed,
            // so onRefresh and setContinueEnabled below still run.
            try {
                this.fragment.shippingContainer.setVisibility(View.GONE);
                this.fragment.addressPlaceholder.setVisibility(View.VISIBLE);
                this.fragment.expandButton.setVisibility(View.VISIBLE);
                this.fragment.loadingText.setVisibility(View.VISIBLE);
                this.fragment.loadingText.setText(this.summary.title);
                this.fragment.errorText.setVisibility(View.VISIBLE);
                // compareTo ignores scale, so a price of 0.00 counts as free just like 0.
                if (this.summary.price.compareTo(new BigDecimal(0.0d)) == 0) {
                    this.fragment.errorText.setTextColor(androidx.core.content.ContextCompat.getColor(this.fragment.activity, R.color.green));
                    this.fragment.errorText.setText(this.fragment.getString(R.string.tag_free));
                } else {
                    this.fragment.errorText.setTextColor(androidx.core.content.ContextCompat.getColor(this.fragment.activity, R.color.black));
                    List<Checkout.LineDiscount> disArray = this.fragment.sdkUtility.getCheckoutNew().discounts;
                    if (disArray == null || disArray.size() <= 0) {
                        this.fragment.errorText.setText(this.fragment.priceFormatter.formatPrice(String.valueOf(this.summary.price)));
                    } else {
                        // Only the first checkout discount is subtracted, as floats: price 10 with
                        // discount "3" shows 7.0 formatted, while price 5 with discount "5" gives
                        // 0 and shows the free tag.
                        float value = this.summary.price.floatValue() - Float.parseFloat(disArray.get(0).amount);
                        if (value <= 0.0f) {
                            this.fragment.errorText.setTextColor(androidx.core.content.ContextCompat.getColor(this.fragment.activity, R.color.green));
                            this.fragment.errorText.setText(this.fragment.getString(R.string.tag_free));
                        } else {
                            this.fragment.errorText.setText(this.fragment.priceFormatter.formatPrice(String.valueOf(value)));
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else if (this.fragment.shippingAdapter != null) {
            this.fragment.shippingAdapter.notifyDataSetChanged();
        }
        this.fragment.callbacks.onRefresh();
        this.fragment.setContinueEnabled(true);
    }

    @Override
    public void onFailure(Object messageObject) {
        // Unlike onSuccess, this leaves the continue state and pendingRefresh untouched.
        this.fragment.shippingContainer.setVisibility(View.GONE);
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.loadingText.setVisibility(View.VISIBLE);
    }
}
