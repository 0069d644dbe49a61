/*
 * Runs when the user confirms they noted the bank details. It leaves the bank deposit screen for
 * ThankYouActivity, passing the payment amount, the buy-now flag and the order id as extras.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.mikelau.croperino.R;

class BankDepositConfirmListener implements DialogInterface.OnClickListener {

    private final BankDepositClickListener bankDepositClickListener;

    BankDepositConfirmListener(BankDepositClickListener bankDepositClickListener) {
        this.bankDepositClickListener = bankDepositClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(bankDepositClickListener.activity, ThankYouActivity.class);
        intent.putExtra("payment_amount", bankDepositClickListener.activity.paymentAmount);
        // The key for the buy-now flag comes from a string resource, so the receiving screen must
        // read it with that same resource.
        intent.putExtra(bankDepositClickListener.activity.getString(R.string.tag_is_from_buy_now), bankDepositClickListener.activity.fromBuyNow);
        intent.putExtra("orderId", bankDepositClickListener.activity.orderId);
        // The activity is finished before the next one starts, so it is taken off the back stack;
        // the slide animation is applied after both calls.
        bankDepositClickListener.activity.finish();
        bankDepositClickListener.activity.startActivity(intent);
        bankDepositClickListener.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
