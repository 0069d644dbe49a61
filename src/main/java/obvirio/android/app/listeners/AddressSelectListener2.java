/*
 * Click handler that asks the bottom sheet to confirm removal of the address at the position given
 * at construction.
 */
package obvirio.android.app.listeners;

import android.view.View;

class AddressSelectListener2 implements View.OnClickListener {
    final AddressBottomSheet.AddressAdapter owner;
    final int position;


    AddressSelectListener2(AddressBottomSheet.AddressAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The index is read only at click time, so the list must still hold that position when the
        // click happens.
        owner.bottomSheet.confirmRemove(owner.addresses.get(position));
    }
}
