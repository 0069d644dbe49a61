/*
 * Remove-button handler for the address at a fixed adapter position. It leaves a CrashReporter
 * breadcrumb, then asks the activity to confirm the delete.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;
import android.view.View;

import obvirio.android.app.util.CrashReporter;

class RemoveAddressClickListener implements View.OnClickListener {
    final MyAddressesActivity.AddressAdapter adapter;
    final int position;

    RemoveAddressClickListener(MyAddressesActivity.AddressAdapter addressAdapter, int position) {
        this.adapter = addressAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError(adapter.activity.TAG
                + "remove_view-setOnClickListener");
        // A null or empty guest email takes the signed-in path (confirmDeleteAddress). Otherwise
        // confirmDeleteGuestAddress is used.
        if (TextUtils.isEmpty(adapter.activity.guestEmail)) {
            adapter.activity.confirmDeleteAddress(adapter.addresses.get(position));
        } else {
            adapter.activity.confirmDeleteGuestAddress(adapter.addresses.get(position));
        }
    }
}
