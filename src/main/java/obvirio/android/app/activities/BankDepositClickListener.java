/*
 * Opens a confirmation dialog when the bound view is tapped, asking the user to confirm they noted
 * the bank details. The yes button goes to BankDepositConfirmListener and the cancel button to
 * BankDepositCancelListener.
 */
package obvirio.android.app.activities;

import android.app.AlertDialog;
import android.view.View;

import com.mikelau.croperino.R;

class BankDepositClickListener implements View.OnClickListener {

    /**
     * Package-visible so the confirm listener can read the order data from this activity and
     * navigate away from it.
     */
    final BankDepositActivity activity;

    BankDepositClickListener(BankDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.confirm_noted_bank_details)
                .setPositiveButton(activity.getString(R.string.bnt_yes_proceed), new BankDepositConfirmListener(this))
                .setNegativeButton(activity.getString(R.string.cancel_btn), new BankDepositCancelListener(this));
        // Create the AlertDialog object and show it
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
