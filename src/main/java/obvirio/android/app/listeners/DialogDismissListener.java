/*
 * Dialog button handler that closes the clicked dialog, then closes the gallery fragment's picker
 * dialog if it is still showing.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final ImageGalleryFragment owner;

    DialogDismissListener(ImageGalleryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (owner.pickerDialog.isShowing()) {
            owner.pickerDialog.dismiss();
        }
    }
}
