/*
 * Dialog button handler that adds the product at the stored position to the cart through
 * ProfileFragment.addToCart, with both flags false.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final ProfileFragment owner;
    final int position;

    DialogConfirmListener(ProfileFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.addToCart(position, false, false);
    }
}
