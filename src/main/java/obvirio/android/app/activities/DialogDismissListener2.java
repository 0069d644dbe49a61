/*
 * Dialog button handler that closes its dialog whichever button was pressed, ignoring the which
 * index.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final  ProductDetailsActivity activity;

    DialogDismissListener2( ProductDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
