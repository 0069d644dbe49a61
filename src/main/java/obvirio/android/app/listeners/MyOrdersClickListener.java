/*
 * Opens MyOrdersActivity when a WishListFragment view is tapped, building the intent from the
 * application context and starting it through the fragment.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import obvirio.android.app.activities.MyOrdersActivity;

class MyOrdersClickListener implements View.OnClickListener {

    final WishListFragment owner;

    MyOrdersClickListener(WishListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext().getApplicationContext(), MyOrdersActivity.class);
        owner.startActivity(intent);
    }
}
