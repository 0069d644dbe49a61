/*
 * Dialog button handler that moves the wish-list item at the stored position to the cart, passing
 * false for both moveItemToCart flags, whichever button was pressed.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class ChoiceDialogClickListener implements DialogInterface.OnClickListener {
    final int position;
    final WishListFragment fragment;

    ChoiceDialogClickListener(WishListFragment wishListFragment, int position) {
        this.fragment = wishListFragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.moveItemToCart(this.position, false, false);
    }
}
