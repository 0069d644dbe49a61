/*
 * Confirm-button listener that deletes one saved address from AddressBottomSheet. It shows the
 * sheet's progress dialog, closes the confirmation dialog and starts a delete request. guestEmail
 * decides which request class runs: AddressUpdater when it is null or empty, AddressRequestHandler
 * otherwise.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.checkout.AddressRequestHandler;
import ecommerce.plobalapps.shopify.checkout.AddressUpdater;
import privaza.android.baselib.model.AddressModel;

class DeleteAddressClickListener implements DialogInterface.OnClickListener {
    final AddressBottomSheet owner;
    final AddressModel address;

    DeleteAddressClickListener(final AddressBottomSheet owner,final AddressModel address) {
        this.owner=owner;
        this.address=address;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The wait message goes up before the confirmation closes, so the sheet stays blocked
        // while the request runs.
        owner.progressDialog.setMessage(owner.getResources().getString(R.string.please_wait));
        owner.progressDialog.show();
        dialogInterface.dismiss();
        if (TextUtils.isEmpty(owner.guestEmail)) {
            // Both request paths pass -1, null, the application context, the address and the
            // delete string as the action. Each callback receives this listener, which gives it a
            // way back to the sheet.
            new AddressUpdater(-1, null, owner.activity.getApplicationContext(), address, owner.getString(R.string.delete), new AddressLoadCallback2(this)).executeAddressAction();
        } else {
            new AddressRequestHandler(-1, null, owner.activity.getApplicationContext(), address, owner.getString(R.string.delete), new AddressDialogCallbackHolder(this)).execute2();
        }
    }
}
