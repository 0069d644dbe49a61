/*
 * A dialog button handler that clears the profile fragment's session-expired flag and then
 * dismisses the dialog.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final ProfileFragment fragment;

    DialogDismissListener2(ProfileFragment profileFragment) {
        fragment = profileFragment; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.isSessionExpiredShown = false;
        dialog.dismiss();
    }
}
