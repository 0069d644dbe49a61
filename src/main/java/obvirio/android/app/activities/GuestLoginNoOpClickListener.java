/*
 * Click listener for GuestLoginActivity whose onClick is empty, so a click on the view it is
 * attached to has no effect.
 */
package obvirio.android.app.activities;

import android.view.View;

class GuestLoginNoOpClickListener implements View.OnClickListener {
    final GuestLoginActivity activity;

    GuestLoginNoOpClickListener(GuestLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

    }
}
