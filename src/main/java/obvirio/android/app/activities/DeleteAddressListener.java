/*
 * Confirmation handler that starts deleting an address. It shows the activity's progress dialog,
 * stores the address as the selected one in the session cache, then sends message 22 tagged with
 * the delete string.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.AddressModel;

class DeleteAddressListener implements DialogInterface.OnClickListener {
    final MyAddressesActivity activity;
    final AddressModel address;

    DeleteAddressListener(MyAddressesActivity activity, AddressModel address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait));
        activity.progressDialog.show();
        Bundle b = new Bundle();
        b.putString("TAG", activity.getString(R.string.delete));
        // The address is stored before sendMessage runs, so it is already in the session cache
        // when message 22 is sent.
        SessionCache.getInstance(activity).setSelectedAddress(address);
        activity.sendMessage(22, b);
    }
}
