/*
 * Handles the result of the removal started by RemoveItemListener and works on that listener's
 * checkout summary fragment.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;

import privaza.android.baselib.listener.ResponseListener;

class ShippingUpdateListener implements ResponseListener {
    final RemoveItemListener owner;
    final DialogInterface dialog;

    ShippingUpdateListener(RemoveItemListener owner, DialogInterface dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object object) {
        // On success, the products and order details are redrawn and the host refreshes. The
        // dialog then closes, and the host receives the update-shipping link with an empty value.
        owner.owner.bindProducts();
        owner.owner.displayOrderDetails();
        owner.owner.callback.onRefresh();
        if (dialog != null) {
            dialog.dismiss();
        }
        owner.owner.callback.onLink("address_shipping_page_update_shipping", "");

    }

    @Override
    public void onFailure(Object object) {
        // The host is refreshed on failure as well.
        owner.owner.callback.onRefresh();

        // A non-empty message is shown and the dialog stays open. With a null or empty result, the
        // dialog is simply closed.
        if (object != null && !TextUtils.isEmpty(object.toString())) {
            String message = object.toString();
            if (!TextUtils.isEmpty(message)) {
                owner.owner.showMessage(message);
            }
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
