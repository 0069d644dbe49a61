/*
 * Dialog button handler that clears the profile fragment's session-expired flag and closes the
 * dialog.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class DismissDialogListener6 implements DialogInterface.OnClickListener {
    final ProfileFragment2 fragment;

    DismissDialogListener6(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cleared before dismissing, so the fragment no longer records the dialog as shown.
        fragment.sessionExpiredShown= false;
        dialog.dismiss();
    }
}
