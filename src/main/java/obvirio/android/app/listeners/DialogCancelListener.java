/*
 * Cancel listener for an image gallery dialog whose cancel callback takes no action.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

//Empty override for Dialog onCancel()
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ImageGalleryFragment owner;

    DialogCancelListener(ImageGalleryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }
}
