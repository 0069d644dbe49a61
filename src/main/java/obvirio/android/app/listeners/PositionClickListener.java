/*
 * Dialog button handler that deletes the cart item at the stored position, passing the stored
 * TextView to deleteCartItem. Which button was pressed is ignored.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

class PositionClickListener implements DialogInterface.OnClickListener {
    final CartFragment2 owner;
    final int position;
    final TextView view;

    PositionClickListener(CartFragment2 cartFragment, int position, TextView textView) {
        this.owner = cartFragment;
        this.position = position;
        this.view = textView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deleteCartItem(position, view);
    }
}
