/*
 * Opens the owning profile fragment's user profile dialog on every click; the listener holds no
 * other state.
 */
package obvirio.android.app.listeners;

import android.view.View;

class AddressClickListener implements View.OnClickListener {
    final ProfileFragment2 fragment;

    AddressClickListener(ProfileFragment2 owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showUserProfileDialog();
    }
}
