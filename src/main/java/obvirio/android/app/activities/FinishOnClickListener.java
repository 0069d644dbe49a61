package obvirio.android.app.activities;

import android.content.DialogInterface;

/**
 * Dialog button that closes the dialog and its screen.
 */
class FinishOnClickListener implements DialogInterface.OnClickListener {

    final EditAddressActivity activity;

    FinishOnClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing before finish keeps the dialog from outliving the activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
