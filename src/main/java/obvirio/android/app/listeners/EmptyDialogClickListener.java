/*
 * Dialog button listener that keeps a CartFragment2 reference, and whose click callback runs no
 * code of its own.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final CartFragment2 fragment;

    EmptyDialogClickListener(final CartFragment2 fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
