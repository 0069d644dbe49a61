/*
 * On each toggle of the profile switch, reports the new checked state to analytics and passes it
 * to the fragment's profile update.
 */
package obvirio.android.app.listeners;

import android.widget.CompoundButton;

class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final ProfileFragment owner;

	ToggleCheckedListener(ProfileFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		this.owner.analytics.notificationCheck(true, isChecked);
		this.owner.sendCleverTapProfile(isChecked);
	}
}
