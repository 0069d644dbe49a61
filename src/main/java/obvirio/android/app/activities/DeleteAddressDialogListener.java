/*
 * Confirm button handler for deleting an address. It shows the activity's progress dialog, packs
 * the delete request into a Bundle and hands it to the activity's sendMessage with code 22.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.AddressModel;

class DeleteAddressDialogListener implements DialogInterface.OnClickListener {
    final MyAddressesActivity activity;
    final AddressModel address;

    DeleteAddressDialogListener(MyAddressesActivity myAddressesActivity,
                                AddressModel addressModel) {
        this.activity = myAddressesActivity;
        this.address = addressModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The progress dialog is shown before the request is handed off.
        activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait));
        activity.progressDialog.show();
        Bundle requestData = new Bundle();
        requestData.putString("TAG", activity.getString(R.string.delete));
        // These keys are resource strings, so the receiver must read them with the same resources.
        // guestEmail is sent as is, even when empty.
        requestData.putString(activity.getResources().getString(R.string.guest_email), activity.guestEmail);
        requestData.putParcelable(activity.getString(R.string.address_model), address);
        activity.sendMessage(22, requestData);

    }
}
