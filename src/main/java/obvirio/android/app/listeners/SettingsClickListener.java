/*
 * Opens SettingsActivity when a ProfileFragment2 view is tapped; the intent is built from the
 * application context but started through the fragment.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import obvirio.android.app.activities.SettingsActivity;

class SettingsClickListener implements View.OnClickListener {

    final ProfileFragment2 owner;

    SettingsClickListener(ProfileFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext().getApplicationContext(), SettingsActivity.class);
        owner.startActivity(intent);
    }
}
