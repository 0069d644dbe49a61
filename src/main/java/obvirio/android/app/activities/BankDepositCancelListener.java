/*
 * Handles the negative button of the bank details confirmation dialog built by
 * BankDepositClickListener; clicking it runs no code of its own, so only the dialog's default
 * dismissal happens.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class BankDepositCancelListener implements DialogInterface.OnClickListener {

    private final BankDepositClickListener bankDepositClickListener;

    BankDepositCancelListener(BankDepositClickListener bankDepositClickListener) {
        this.bankDepositClickListener = bankDepositClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // User cancelled the dialog
    }
}
