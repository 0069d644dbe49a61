/*
 * Tapping shows the owner's stored address in read-only form, with the name built from the first
 * and last name joined by a space. When no address is stored yet, the tap opens the address picker
 * instead.
 */
package obvirio.android.app.listeners;

import android.view.View;

class AddressToggleListener implements View.OnClickListener {
    final AddressSelectionFragment owner;

    AddressToggleListener(AddressSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.address != null) {
            owner.editMode = false;
            owner.addressContainer.setVisibility(View.VISIBLE);
            owner.actionsView.setVisibility(View.VISIBLE);
            owner.nameText.setText(owner.address.getFirst_name() + " " + owner.address.getLast_name());
            owner.showAddressDetails();
        } else {
            owner.openAddressSheet();
        }
    }
}
