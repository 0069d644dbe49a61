/*
 * Fills an address bottom sheet from the list a response listener delivers. On success with a
 * non-null result, an empty list puts the sheet into its empty state. Otherwise the first entry
 * becomes the selection if none exists, and the sheet shows the list, hides the spinner and
 * enables continue. Errors are ignored, and the sheet stays as it was.
 */
package obvirio.android.app.listeners;

import java.util.ArrayList;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.AddressModel;

class AddressListCallback implements ResponseListener {
    final AddressBottomSheet fragment;

    AddressListCallback(AddressBottomSheet sheet) {
        this.fragment = sheet;
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj != null) {
            this.fragment.addresses = (ArrayList) obj;
            // Returning here skips the adapter, so the spinner and continue button stay as they
            // were and only the empty state is shown.
            if (this.fragment.addresses == null || this.fragment.addresses.size() <= 0) {
                this.fragment.showEmptyState();
                return;
            }
            // An existing selection is kept, so a reload does not reset the user's choice.
            if (this.fragment.selectedAddress == null) {
                this.fragment.selectedAddress = (AddressModel) this.fragment.addresses.get(0);
            }
            this.fragment.adapter = this.fragment.new AddressAdapter(this.fragment.addresses);
            this.fragment.addressList.setAdapter(this.fragment.adapter);
            this.fragment.addressList.setVisibility(0);
            this.fragment.progressBar.setVisibility(8);
            this.fragment.continueButton.setEnabled(true);
        }
    }

    @Override
    public void onError(Object obj) {
    }
}
