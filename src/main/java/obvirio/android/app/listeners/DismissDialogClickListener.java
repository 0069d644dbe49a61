/*
 * Click handler that opens the add-address sheet and then dismisses the current address bottom
 * sheet's dialog.
 */
package obvirio.android.app.listeners;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final AddressBottomSheet owner;

    DismissDialogClickListener(AddressBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.openAddAddressSheet();
        owner.getDialog().dismiss();
    }
}
