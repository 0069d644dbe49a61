/*
 * Rebuilds an address bottom sheet after a load finishes, reading the list from the sheet's data
 * store and ignoring the callback's result. Success preselects the first address if none is
 * chosen, binds a new adapter, shows the list, enables continue and broadcasts an
 * "address_broadcast" intent. A failure closes the sheet and toasts the message.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.AddressModel;

class AddressLoadCallback implements ResponseListener {
    final AddressBottomSheet fragment;

    AddressLoadCallback(AddressBottomSheet sheet) {
        this.fragment = sheet;
    }

    @Override
    public void onSuccess(Object obj) {
        List<AddressModel> addresses = this.fragment.dataStore.getAddresses();
        if (this.fragment.selectedAddress == null && addresses != null && addresses.size() > 0) {
            this.fragment.selectedAddress = addresses.get(0);
        }
        // The adapter is bound even for an empty list, and the empty state is applied afterwards.
        this.fragment.adapter = this.fragment.new AddressAdapter(addresses);
        this.fragment.addressList.setAdapter(this.fragment.adapter);
        this.fragment.addressList.setVisibility(0);
        this.fragment.progressBar.setVisibility(8);
        this.fragment.continueButton.setEnabled(true);
        this.fragment.activity.sendBroadcast(new Intent("address_broadcast"));
        try {
            // For a null list the size call throws inside this try, so the empty state is skipped
            // without a crash.
            if (addresses.size() == 0) {
                this.fragment.showEmptyState();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Object obj) {
        this.fragment.dismiss();
        if (obj != null && !TextUtils.isEmpty(obj.toString())) {
            // Duration 0 is Toast.LENGTH_SHORT; no toast appears when the error is null or its
            // text is empty.
            Toast.makeText(this.fragment.activity, obj.toString(), 0).show();
        }
    }
}
