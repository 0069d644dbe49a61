package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

/**
 * Applies the coupon code taken from the clicked view's tag, or the current one.
 */
class TagClickListener implements View.OnClickListener {

    final CheckoutSummaryFragment fragment;

    TagClickListener(CheckoutSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.connectivity.isOnline()) {
            // The fragment's current code is the default. A non-null view tag overrides it,
            // converted with String.valueOf.
            String couponCode = this.fragment.couponCode;
            
            // Extract coupon code from tag if available
            try {
                if (v.getTag() != null) {
                    couponCode = String.valueOf(v.getTag());
                }
            } catch (Exception e) {
            }
            
            // The chosen code goes to the remove-coupon warning popup rather than being applied
            // here.
            this.fragment.showRemoveCouponWarningPopup(couponCode);
        } else {
            // Offline taps only show a message.
            this.fragment.showMessage(this.fragment.getString(R.string.check_internet));
        }
    }
}
