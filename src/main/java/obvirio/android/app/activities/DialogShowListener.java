/*
 * Once an alert dialog is shown, sets its positive button to open the store listing and its
 * negative button to close the app.
 */
package obvirio.android.app.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class DialogShowListener implements DialogInterface.OnShowListener {

    final BaseActivity activity;
    final AlertDialog dialog;

    DialogShowListener(BaseActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The buttons are looked up here because an AlertDialog creates them only once it is
        // shown.
        Button b = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button c = this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        b.setOnClickListener(new RateAppClickListener(this));

        c.setOnClickListener(new ExitClickListener(this));
    }
}
