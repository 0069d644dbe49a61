/*
 * OK handler of the session-expired dialog raised by AddressUpdateCallback. It records a
 * crash-report breadcrumb, closes the address form sheet, and then closes the dialog.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

import obvirio.android.app.util.CrashReporter;

class LogoutDialogListener implements DialogInterface.OnClickListener{

    final AddressUpdateCallback owner;

    LogoutDialogListener(AddressUpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CrashReporter.recordError("Base-logout-setOnClickListener");

        owner.owner.dismiss();

        dialog.dismiss();
    }
}
