/*
 * Last step of coupon removal when shipping is needed. It receives the reloaded shipping rates and
 * checks by handle whether the rate selected before the change, held in address, is still among
 * them. It then dismisses the dialog, either rebinds the summary or shows the
 * shipping_updated_error dialog, and calls onRefresh and
 * onLink("address_shipping_page_update_shipping"). owner.owner.fragment is the
 * CheckoutSummaryFragment.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import java.util.List;

import ecommerce.plobalapps.shopify.support.response.Checkout;
import privaza.android.baselib.listener.ResponseListener;

class ShippingUpdateCallback implements ResponseListener {
    final RemoveTagCallback owner;
    final Checkout.ShippingRate address;

    ShippingUpdateCallback(final RemoveTagCallback owner,final Checkout.ShippingRate address) {
        this.owner=owner;
        this.address=address;
    }

    @Override
    public void onSuccess(Object data) {
        // The flag starts true only when no rate was selected before. Otherwise a selected handle
        // such as "std" stays valid only if a returned rate has the handle "std".
        boolean isShippingStillAvailable = address == null;
        // If a rate was selected, null data or an empty list leaves the flag false, and the error
        // dialog is shown.
        if (data != null) {
            // The data is cast unchecked to a list of ShippingRate, and equals is called on each
            // returned rate's handle.
            List<Checkout.ShippingRate> shippingRates = (List<Checkout.ShippingRate>) data;
            if (shippingRates.size() > 0 && address != null) {
                // The previously selected rate must still be offered after the coupon change
                for (int i = 0; i < shippingRates.size(); i++) {
                    Checkout.ShippingRate shippingRate = shippingRates.get(i);
                    if (shippingRate.handle.equals(address.handle)) {
                        isShippingStillAvailable = true;
                        break;
                    }
                }
            }
        }
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        if (isShippingStillAvailable) {
            owner.owner.fragment.bindProducts();
            owner.owner.fragment.displayOrderDetails();
        } else {
            owner.owner.fragment.showErrorDialog(owner.owner.fragment.getString(R.string.shipping_updated_error));
        }
        owner.owner.fragment.callback.onRefresh();
        owner.owner.fragment.callback.onLink("address_shipping_page_update_shipping", "");

    }

    @Override
    public void onFailure(Object error) {
        // On failure, onLink is sent first, before the dialog, the refresh and the messages.
        owner.owner.fragment.callback.onLink("address_shipping_page_update_shipping", "");
        // A selected rate with a non-empty handle is reported as changed shipping. Otherwise the
        // summary is rebound just as it would be after a success.
        if (address != null && !TextUtils.isEmpty(address.handle)) {
            if (owner.dialog != null) {
                owner.dialog.dismiss();
            }
            owner.owner.fragment.callback.onRefresh();
            owner.owner.fragment.showErrorDialog(owner.owner.fragment.getString(R.string.shipping_updated_error));
        } else {
            owner.owner.fragment.bindProducts();
            owner.owner.fragment.displayOrderDetails();
            owner.owner.fragment.callback.onRefresh();
            if (owner.dialog != null) {
                owner.dialog.dismiss();
            }
        }
    }
}
