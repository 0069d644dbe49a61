/*
 * Routes a tap on the payment-failed action to the fragment host's link handler, with the key
 * checkout_payment_failed and an empty argument.
 */
package obvirio.android.app.listeners;

import android.view.View;

class PaymentFailedClickListener implements View.OnClickListener {
	final CheckoutCompleteFragment.CheckoutCompleteAdapter owner;

	PaymentFailedClickListener(CheckoutCompleteFragment.CheckoutCompleteAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void onClick(View view) {
		this.owner.fragment.host.onLink("checkout_payment_failed", "");
	}
}
