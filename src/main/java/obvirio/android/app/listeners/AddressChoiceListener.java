/*
 * Click handler for one address row in the address bottom sheet; it marks that row's address as
 * selected and redraws the list.
 */
package obvirio.android.app.listeners;

import android.view.View;

import privaza.android.baselib.model.AddressModel;

//Address Select
class AddressChoiceListener implements View.OnClickListener {
    final AddressBottomSheet.AddressAdapter owner;
    final AddressModel addressModel;

    AddressChoiceListener(AddressBottomSheet.AddressAdapter owner, AddressModel addressModel) {
        this.owner = owner;
        this.addressModel = addressModel;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.bottomSheet.selectedAddress = addressModel;
            // Rebinding every row lets the adapter move the selection mark to the new address. Any
            // exception here is swallowed.
            owner.notifyDataSetChanged();

        } catch (Exception e) {

        }
    }
}
