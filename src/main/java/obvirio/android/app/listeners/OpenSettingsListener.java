/*
 * Click handler that opens SettingsActivity from a WishListFragment. The application context only
 * names the target class; the fragment starts the activity.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import obvirio.android.app.activities.SettingsActivity;

class OpenSettingsListener implements View.OnClickListener{

    final WishListFragment owner;

    OpenSettingsListener(WishListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext().getApplicationContext(), SettingsActivity.class);
        owner.startActivity(intent);
    }
}
