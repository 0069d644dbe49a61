/*
 * Dialog button handler with an empty onClick, so a click runs no code of its own; the held
 * activity is unused.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final MyAddressesActivity activity;

    NoOpDialogListener(MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
