/*
 * Takes an address list response and makes its first entry the checkout fragment's current
 * address, then asks the fragment to redraw the address section.
 */
package obvirio.android.app.listeners;

import java.util.ArrayList;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.AddressModel;

class AddressCallback implements ResponseListener {
	final CheckoutFragment owner;

	AddressCallback(CheckoutFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onSuccess(Object data) {
		if (data != null) {
			ArrayList<AddressModel> addresses = (ArrayList)data;
			if (addresses != null && addresses.size() > 0) {
				this.owner.address = (AddressModel)addresses.get(0);
			}
		}

		// This runs even for a null or empty list, so the fragment redraws with whatever address
		// it already held.
		this.owner.refreshAddress();
	}

	@Override
	public void onFailure(Object error) {
	}
}
