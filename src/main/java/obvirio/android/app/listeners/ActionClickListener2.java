/*
 * Handles a click by asking the owning cart fragment to show its remove-coupon popup, with the
 * localized remove-coupon-code text as the message.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

class ActionClickListener2 implements View.OnClickListener {
    final CartFragment2 owner;

    ActionClickListener2(CartFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showRemoveCouponPopup(owner.getString(R.string.remove_coupon_code));
    }
}
