/*
 * Opens the address list from order confirmation as a plain start, so no result comes back. No
 * guest e-mail is passed, so the list loads the signed-in customer's addresses.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

/**
 * Opens MyAddressesActivity from the order confirmation screen.
 */
class OpenMyAddressesListener implements View.OnClickListener {

    final OrderConfirmationActivity activity;

    OpenMyAddressesListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MyAddressesActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
