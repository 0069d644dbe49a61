/*
 * Settings-screen click handler that opens EditProfileActivity with a plain intent, built from the
 * application context and carrying no extras.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

class EditProfileClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    EditProfileClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), EditProfileActivity.class);
        activity.startActivity(intent);
    }
}
