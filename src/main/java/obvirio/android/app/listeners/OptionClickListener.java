/*
 * Handles a tap on a shipping rate row of the checkout fragment's shipping adapter. The tapped
 * position and rate always become the adapter's selection. A non-compact adapter only redraws. A
 * compact one sends the new rate to the checkout when the device is online.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.support.response.Checkout.ShippingRate;

class OptionClickListener implements View.OnClickListener {
    final CheckoutFragment.ShippingAdapter holder;
    final int position;
    final ShippingRate item;

    OptionClickListener(CheckoutFragment.ShippingAdapter adapter, int i, ShippingRate rate) {
        this.holder = adapter;
        this.position = i;
        this.item = rate;
    }

    @Override
    public void onClick(View view) {
        this.holder.selectedIndex = this.position;
        this.holder.selectedMethod = this.item;
        if (this.holder.compact) {
            if (this.holder.owner.connectivity.isConnected()) {
                // hasBehaviour is cleared while a change is sent and set back to true when the
                // tapped rate is already the checkout's shipping line.
                this.holder.owner.hasBehaviour = false;
                // Only update the checkout when a rate other than the current one is picked
                if (!this.item.id.equals(this.holder.owner.sdkUtility.getCheckoutNew().shippingLine.id)) {
                    this.holder.owner.loadingText.setVisibility(8);
                    this.holder.owner.errorText.setVisibility(8);
                    this.holder.owner.shippingFooter.setVisibility(0);
                    this.holder.owner.showShippingMethods(this.holder.selectedMethod);
                } else {
                    this.holder.owner.hasBehaviour = true;
                }
            } else {
                // When offline, the selection is still recorded locally, but the checkout is not
                // updated.
                this.holder.owner.showError(this.holder.owner.getString(R.string.check_internet));
            }
        } else {
            this.holder.notifyDataSetChanged();
        }
    }
}
