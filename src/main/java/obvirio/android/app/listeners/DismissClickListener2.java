/*
 * Dialog click listener that keeps a reference to its CheckoutSummaryFragment but does nothing
 * when a button is clicked.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final CheckoutSummaryFragment owner;

    DismissClickListener2(CheckoutSummaryFragment checkoutSummaryFragment) {
        this.owner = checkoutSummaryFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
