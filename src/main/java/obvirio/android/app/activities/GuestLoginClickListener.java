/*
 * Click handler that forwards every tap to the guest login activity's validateForm; no checks are
 * made in this class.
 */
package obvirio.android.app.activities;

import android.view.View;

class GuestLoginClickListener implements View.OnClickListener {
    final  GuestLoginActivity activity;

    GuestLoginClickListener( GuestLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.validateForm();
    }
}
