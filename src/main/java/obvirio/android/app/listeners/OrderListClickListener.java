/*
 * Reloads the profile's order list when online. It hides the error and order sections, shows the
 * loading view and sends request 48 tagged with the order-list string. When offline it only shows
 * a toast.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

class OrderListClickListener implements View.OnClickListener {
	final ProfileFragment owner;

	OrderListClickListener(ProfileFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View view) {
		if (this.owner.networkChecker.isConnected()) {
			Bundle orderBundle1 = new Bundle();
			this.owner.orderErrorLayout.setVisibility(8);
			Bundle orderBundle = new Bundle();
			this.owner.ordersLoadingLayout.setVisibility(0);
			this.owner.ordersSection.setVisibility(8);
			orderBundle.putString("TAG", this.owner.getString(R.string.order_list));
			this.owner.sendRequest(48, orderBundle);
		} else {
			this.owner.showToast(this.owner.getString(R.string.internet_unavailble));
		}
	}
}
