/*
 * Dialog button handler that closes the dialog and then submits the CartFragment order again.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class RetryClickListenerPlaceholder implements DialogInterface.OnClickListener {
    final CartFragment owner;

    RetryClickListenerPlaceholder(CartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        owner.submitOrder();
    }
}
