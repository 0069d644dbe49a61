/*
 * Dialog button listener tied to the contact activity; its onClick takes no action of its own for
 * any button.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class ContactUsDialogListener implements DialogInterface.OnClickListener {
    final ContactUsActivity activity;

    ContactUsDialogListener(ContactUsActivity contactUsActivity) {
        this.activity = contactUsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
