/*
 * Dialog button handler whose click only dismisses the dialog that raised it and leaves the
 * activity as it is.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    private final BaseActivity dialogOwner;

    DialogDismissListener(BaseActivity dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
