/*
 * Button handler for a WishListFragment dialog whose click performs no action of its own.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener{

    final WishListFragment owner;

    EmptyDialogListener(WishListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
