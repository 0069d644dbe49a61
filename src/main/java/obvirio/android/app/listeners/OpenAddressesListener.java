/*
 * Click handler that opens MyAddressesActivity from a WishListFragment. The application context
 * only names the target class; the fragment itself starts the activity.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import obvirio.android.app.activities.MyAddressesActivity;

class OpenAddressesListener implements View.OnClickListener{

    final WishListFragment owner;

    OpenAddressesListener(WishListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext().getApplicationContext(), MyAddressesActivity.class);
        owner.startActivity(intent);
    }
}
