/*
 * Consumes the Back key's down event by returning true; every other key, and the Back key's up
 * event, returns false and goes on to normal handling.
 */
package obvirio.android.app.listeners;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final CheckoutCompleteFragment2 owner;

    BackKeyListener(CheckoutCompleteFragment2 checkoutCompleteFragment2) {
        owner = checkoutCompleteFragment2;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }

}
