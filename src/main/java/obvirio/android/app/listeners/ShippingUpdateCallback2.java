package obvirio.android.app.listeners;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.support.response.Checkout;

import java.util.List;

import privaza.android.baselib.listener.ResponseListener;

class ShippingUpdateCallback2 implements ResponseListener {

    final CheckoutCallback3 owner;
    final Checkout.ShippingRate selectedShipping;

    ShippingUpdateCallback2(CheckoutCallback3 owner, Checkout.ShippingRate selectedShipping) {
        this.owner = owner;
        this.selectedShipping = selectedShipping;
    }

    @Override
    public void onSuccess(Object response) {

        boolean isShippingAvailable = false;
        if (response != null) {
            List<Checkout.ShippingRate> list = (List<Checkout.ShippingRate>) response;
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Checkout.ShippingRate shipping = list.get(i);
                    if (shipping.id.equals(selectedShipping.id)) {
                        isShippingAvailable = true;
                        break;
                    }
                }
            }
        }
        if (owner.outer.fragment.progressDialog != null) {
            owner.outer.fragment.progressDialog.dismiss();
        }
        if (isShippingAvailable) {
            owner.outer.fragment.reloadCheckout();
            owner.outer.fragment.updateSummary();
        } else {
            owner.outer.fragment.showError(owner.outer.fragment.getString(R.string.place_order) + "\n" + owner.outer.fragment.getString(R.string.shipping_updated_error));
        }
        owner.outer.fragment.analytics.flush();
        owner.outer.fragment.analytics.logEvent("address_shipping_page_update_shipping", "");
    }

    @Override
    public void onFailure(Object response) {
        owner.outer.fragment.analytics.logEvent("address_shipping_page_update_shipping", "");
        if (selectedShipping != null && !TextUtils.isEmpty(selectedShipping.id)) {
            if (owner.outer.fragment.progressDialog != null) {
                owner.outer.fragment.progressDialog.dismiss();
            }
            owner.outer.fragment.analytics.flush();

            owner.outer.fragment.showError(owner.outer.fragment.getString(R.string.place_order) + "\n" + owner.outer.fragment.getString(R.string.shipping_updated_error));
        } else {
            owner.outer.fragment.reloadCheckout();
            owner.outer.fragment.updateSummary();
            owner.outer.fragment.analytics.flush();
            if (owner.outer.fragment.progressDialog != null) {
                owner.outer.fragment.progressDialog.dismiss();
            }
        }
    }
}
