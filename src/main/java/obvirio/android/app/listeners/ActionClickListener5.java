/*
 * Forwards each click on the view it is attached to straight to the checkout fragment's address
 * picker.
 */
package obvirio.android.app.listeners;

import android.view.View;

class ActionClickListener5 implements View.OnClickListener {
	final CheckoutFragment owner;

	ActionClickListener5(CheckoutFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {
		this.owner.openAddressPicker();
	}
}
