/*
 * When the file chooser dialog is cancelled, it answers the pending file path callback with null,
 * so the waiting caller receives no file.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class FileChooserCancelListener implements DialogInterface.OnCancelListener {
    private final ProductDetailsActivity activity;

    FileChooserCancelListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The callback is then cleared, and any exception, including one from a null callback, is
        // swallowed.
        try {
            activity.filePathCallback.onReceiveValue(null);
            activity.filePathCallback = null;
        } catch (Exception ignore) {
        }
    }
}
