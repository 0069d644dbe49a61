/*
 * Click handler for a CartFragment2 view whose onClick takes no action, so taps there are
 * absorbed.
 */
package obvirio.android.app.listeners;

import android.view.View;

class OverlayClickListener implements View.OnClickListener {
    final CartFragment2 owner;

    OverlayClickListener(CartFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

    }
}
