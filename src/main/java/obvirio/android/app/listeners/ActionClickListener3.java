/*
 * Dialog button handler that ignores which button was pressed and reports the click to the owning
 * fragment's callback as a dismissal.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class ActionClickListener3 implements DialogInterface.OnClickListener {

    final CheckoutSummaryFragment owner;

    ActionClickListener3(CheckoutSummaryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.callback.onDismiss();
    }
}
