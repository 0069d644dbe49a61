/*
 * Click listener that forwards every tap, whatever the view, to handleButtonClick on the address
 * selection fragment that created it.
 */
package obvirio.android.app.listeners;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final AddressSelectionFragment owner;

    ButtonClickListener(AddressSelectionFragment addressSelectionFragment) {
        owner = addressSelectionFragment;
    }

    public void onClick(View v) {
        owner.handleButtonClick();
    }
}
