/*
 * Retry button handler for order placement in the cart. When online it checks required
 * integrations before submitting the order; otherwise it shows a no-connection message. The dialog
 * closes in every case.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

import com.mikelau.croperino.R;

class RetryDialogClickListener implements DialogInterface.OnClickListener {
    final CartFragment fragment;

    RetryDialogClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.networkChecker.isConnected()) {
            boolean placeOrder = true;
            if (fragment.integrations != null && fragment.integrations.size() > 0) {
                placeOrder = fragment.checkRequiredIntegrations();
                if (!placeOrder) {
                    // When a required integration is not satisfied, this scrolls past the cart
                    // items, for example to position 4 with three items.
                    fragment.cartList.scrollToPosition((fragment.cartItems.size() + 1));
                }
            }
            if (placeOrder) {
                fragment.reloadPending = true;
                fragment.submitOrder();
            }
        } else {
            fragment.showMessage(fragment.getString(R.string.internet_unavailble));
        }
        dialog.dismiss();
    }
}
