/*
 * After an address deletion succeeds, asks for the guest's address list again. It builds an
 * AddressModel that holds only the guest email and runs an AddressRequestHandler list request; the
 * result goes to AddressListCallback2. The success object itself is not read.
 */
package obvirio.android.app.listeners;

import ecommerce.plobalapps.shopify.checkout.AddressRequestHandler;

import obvirio.android.app.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.AddressModel;

/**
 * A guest's address is deleted: the guest's addresses are listed again for the sheet.
 */
class AddressDialogCallbackHolder implements ResponseListener {
    final DeleteAddressClickListener holder;

    AddressDialogCallbackHolder(DeleteAddressClickListener deleteAddressClickListener) {
        this.holder = deleteAddressClickListener;
    }

    @Override
    public void onSuccess(Object object) {
        // Only the email is set on this model, taken from the owner's guestEmail.
        AddressModel model = new AddressModel();
        model.setEmail(holder.owner.guestEmail);
        new AddressRequestHandler(-1, null, holder.owner.activity.getApplicationContext(), model, holder.owner.getString(R.string.list), new AddressListCallback2(this)).execute2();
    }
}
