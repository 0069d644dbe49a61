/*
 * Opens TrackOrderActivity from the checkout-complete screen, with no extras. The intent is built
 * with the adapter owner's activity and started through that owner.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import obvirio.android.app.activities.TrackOrderActivity;

class TrackOrderClickListener implements View.OnClickListener {
    final CheckoutCompleteFragment.CheckoutCompleteAdapter parentFragment;

    TrackOrderClickListener(CheckoutCompleteFragment.CheckoutCompleteAdapter parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(parentFragment.owner.activity, TrackOrderActivity.class);
        parentFragment.owner.startActivity(intent);
    }
}
