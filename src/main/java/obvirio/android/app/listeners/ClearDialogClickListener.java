/*
 * Confirms a dialog on the cart screen: it clears the global AppConfig.appName, asks the cart to
 * refresh its coupon and dismisses the dialog, ignoring any exception.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

import privaza.android.baselib.analytics.AppConfig;

class ClearDialogClickListener implements DialogInterface.OnClickListener {
    final CartFragment2 owner;

    ClearDialogClickListener(CartFragment2 cartFragment2) {
        this.owner = cartFragment2;
    }

    @Override
    public void onClick(DialogInterface d, int id) {
        try {
            AppConfig.appName = "";
            this.owner.refreshCoupon();
            if (d != null) {
                d.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
