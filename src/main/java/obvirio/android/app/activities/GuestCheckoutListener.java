/*
 * Click handler on the login screen that sends the user to guest checkout. It copies the checkout
 * context held on LoginActivity into extras for GuestLoginActivity. It then starts that activity
 * for a result with request code 203, so the result comes back to LoginActivity tagged with that
 * code.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class GuestCheckoutListener implements View.OnClickListener {

    final LoginActivity activity;

    GuestCheckoutListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View v) {

        // Passes a tag naming this button to CrashReporter.recordError before navigating.
        CrashReporter.recordError(activity.TAG+"checkoutAsGuestButton-setOnClickListener");
        Intent guestCheckoutIntent = new Intent(activity.getApplicationContext(), GuestLoginActivity.class);
        guestCheckoutIntent.putExtra("payment_amount", activity.paymentAmount);
        // Optional extras are added only when set: the place-order flag only when true, hooks only
        // when non-null, and integrations and order attributes only when non-null and non-empty.
        if(activity.fromPlaceOrder)
            guestCheckoutIntent.putExtra("isFromPlaceOrder", true);
        if(activity.hooks!=null)
            guestCheckoutIntent.putExtra("hooks", activity.hooks);
        if(activity.integrationsExtra!=null && activity.integrationsExtra.size()>0)
            guestCheckoutIntent.putExtra(activity.getString(R.string.integrations), activity.integrationsExtra);

        if(activity.orderAttributes!=null && activity.orderAttributes.size() != 0) {
            guestCheckoutIntent.putExtra("order_attributes", activity.orderAttributes);
        }

        // The buy-now flag is always sent, whether true or false.
        guestCheckoutIntent.putExtra(activity.getString(R.string.tag_is_from_buy_now), activity.fromBuyNow);

        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing GuestLoginActivity in
        // the task instead of stacking another one.
        guestCheckoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(guestCheckoutIntent, 203);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
