package obvirio.android.app.activities;

import android.view.View;

/**
 * Click listener of the address form's submit button: validates the form and saves it.
 */
class AddressListClickListener implements View.OnClickListener {

    final EditAddressActivity activity;

    AddressListClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    /**
     * Holds the activity for as long as the button keeps this listener.
     */
    @Override
    public void onClick(View v) {
        activity.validateForm();
    }
}
