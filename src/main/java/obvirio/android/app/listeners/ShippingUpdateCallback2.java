/*
 * Handles the result of refreshing shipping rates after a checkout change. It checks that the
 * previously chosen rate is still offered and closes the owner's dialog. It then either rebinds
 * the order or shows the shipping-updated error. Each path ends by refreshing through the fragment
 * callback and sending the "address_shipping_page_update_shipping" link.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.support.response.Checkout;

import java.util.List;

import privaza.android.baselib.listener.ResponseListener;

class ShippingUpdateCallback2 implements ResponseListener {

    final RemoveTagCallback owner;
    final Checkout.ShippingRate selectedShipping;

    ShippingUpdateCallback2(RemoveTagCallback owner, Checkout.ShippingRate selectedShipping) {
        this.owner = owner;
        this.selectedShipping = selectedShipping;
    }

    @Override
    public void onSuccess(Object response) {

        // With no chosen rate there is nothing to lose, so this starts true. With one, it turns
        // true only if the response has a rate with the same id: chosen "a" with [b, a] gives
        // true, while an empty or null list gives false.
        boolean isShippingAvailable = selectedShipping == null;
        if (response != null) {
            // The success response is taken to be a list of shipping rates.
            List<Checkout.ShippingRate> list = (List<Checkout.ShippingRate>) response;
            if (list.size() > 0 && selectedShipping != null) {
                for (int i = 0; i < list.size(); i++) {
                    Checkout.ShippingRate shipping = list.get(i);
                    if (shipping.id.equals(selectedShipping.id)) {
                        isShippingAvailable = true;
                        break;
                    }
                }
            }
        }
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        if (isShippingAvailable) {
            owner.owner.fragment.bindProducts();
            owner.owner.fragment.displayOrderDetails();
        } else {
            owner.owner.fragment.showErrorDialog(owner.owner.fragment.getString(R.string.place_order) + "\n" + owner.owner.fragment.getString(R.string.shipping_updated_error));
        }
        owner.owner.fragment.callback.onRefresh();
        owner.owner.fragment.callback.onLink("address_shipping_page_update_shipping", "");
    }

    @Override
    public void onFailure(Object response) {
        owner.owner.fragment.callback.onLink("address_shipping_page_update_shipping", "");
        // On failure, a chosen rate with a non-empty id counts as lost and the error dialog shows.
        // Without one, the order is rebound as if nothing changed. The link is sent first here but
        // last on success.
        if (selectedShipping != null && !TextUtils.isEmpty(selectedShipping.id)) {
            if (owner.dialog != null) {
                owner.dialog.dismiss();
            }
            owner.owner.fragment.callback.onRefresh();

            owner.owner.fragment.showErrorDialog(owner.owner.fragment.getString(R.string.place_order) + "\n" + owner.owner.fragment.getString(R.string.shipping_updated_error));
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
