/*
 * Dialog button listener for the login screen that dismisses the dialog on any click, whichever
 * button the int argument names.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class LoginDialogDismissListener implements DialogInterface.OnClickListener {
    final LoginRegisterActivity activity;

    LoginDialogDismissListener(LoginRegisterActivity loginRegisterActivity) {
        this.activity = loginRegisterActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
