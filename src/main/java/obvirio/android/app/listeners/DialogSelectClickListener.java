/*
 * Dialog button listener that captures a cart row position and its text view when it is built, and
 * on any button passes both to the cart fragment's deleteItem.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

class DialogSelectClickListener implements DialogInterface.OnClickListener {
    final CartFragment owner;
    final int position;
    final TextView textView;

    DialogSelectClickListener(CartFragment cartFragment, int position, TextView textView) {
        owner = cartFragment;
        this.position = position;
        this.textView = textView;
    }

    public void onClick(DialogInterface dialog, int i) {
        owner.deleteItem(position, textView);
    }
}
