/*
 * Retry button for a CheckoutFragment dialog. Online, it reloads the address and closes the
 * dialog; offline, it keeps the dialog open and shows the check-internet error.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

import com.mikelau.croperino.R;

class RetryDialogListener implements DialogInterface.OnClickListener {
    final CheckoutFragment fragment;

    RetryDialogListener(CheckoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int n) {
        if (fragment.networkChecker.isConnected()) {
            fragment.refreshAddress();
            dialog.dismiss();
        } else {
            fragment.showError(fragment.getString(R.string.check_internet));
        }
    }
}
