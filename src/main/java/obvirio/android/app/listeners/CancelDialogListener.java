/*
 * Button handler for a MorePageFragment dialog; a click only dismisses the dialog.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{

    final MorePageFragment owner;

    CancelDialogListener(MorePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
