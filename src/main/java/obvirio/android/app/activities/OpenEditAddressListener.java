/*
 * Opens the address editor from order confirmation as a plain start with no extras. Unlike the add
 * button on the address list, it passes no TAG, no guest e-mail and no request code.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

/**
 * Opens EditAddressActivity from the order confirmation screen.
 */
class OpenEditAddressListener implements View.OnClickListener {

    final OrderConfirmationActivity activity;

    OpenEditAddressListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EditAddressActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
