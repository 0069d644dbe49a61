/*
 * Dialog click handler whose onClick takes no action for any button it is attached to.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final ProfileFragment host;

    NoOpDialogListener(ProfileFragment orderListFragment) {
        this.host = orderListFragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
