/*
 * Click handler that opens the cart fragment's apply-coupon dialog whenever its view is tapped.
 */
package obvirio.android.app.listeners;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final CartFragment2 host;

    ActionClickListener(CartFragment2 fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(View view) {
        this.host.showApplyCouponDialog();
    }
}
