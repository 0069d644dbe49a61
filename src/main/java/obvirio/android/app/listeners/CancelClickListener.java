/*
 * Cancels an option selection dialog by telling its listener the selection was cancelled, passing
 * null, and then closing the dialog.
 */
package obvirio.android.app.listeners;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final OptionSelectionDialog dialog;

    CancelClickListener(OptionSelectionDialog optionSelectionDialog) {
        this.dialog = optionSelectionDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.listener.onSelectionCancelled(null);
        this.dialog.cancel();
    }
}
