/*
 * Rebuilds the cart fragment's upsell views whenever a broadcast it is registered for arrives,
 * ignoring the intent's contents.
 */
package obvirio.android.app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
	final CartFragment2 owner;

	RefreshReceiver(CartFragment2 fragment) {
		this.owner = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.owner.buildUpsellViews();
	}
}
