/*
 * Dismisses the shipping charges activity's couponDialog when the bound view is clicked, so that
 * dialog must already exist.
 */
package obvirio.android.app.activities;

import android.view.View;

class ShippingDialogDismissListener implements View.OnClickListener {
    final ShippingChargesActivity activity;

    ShippingDialogDismissListener(final ShippingChargesActivity shippingChargesActivity) {
        activity = shippingChargesActivity;
    }

    public void onClick(final View view) {
        this.activity.couponDialog.dismiss();
    }
}
