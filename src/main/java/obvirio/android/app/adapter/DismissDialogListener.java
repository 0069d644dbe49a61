/*
 * Dialog button listener for FeatureMenuAdapter whose only action is to dismiss the dialog that
 * sent the click.
 */
package obvirio.android.app.adapter;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final FeatureMenuAdapter host;

    DismissDialogListener(FeatureMenuAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
