/*
 * Click listener for a cart fragment view that accepts clicks and does nothing with them.
 */
package obvirio.android.app.listeners;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
    final CartFragment fragment;

    NoOpClickListener2(CartFragment cartFragment) {
        this.fragment = cartFragment;
    }

    @Override
    public void onClick(View view) {
    }
}
