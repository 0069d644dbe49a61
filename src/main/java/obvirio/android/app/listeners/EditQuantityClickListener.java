/*
 * Opens a title-less quantity dialog prefilled from the row's quantity label. Its confirm button
 * gets a QuantityConfirmClickListener2 that reads the position and quantity back from this
 * listener.
 */
package obvirio.android.app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import obvirio.android.app.R;

class EditQuantityClickListener implements View.OnClickListener {
	final HomeFragment.ProductAdapter owner;
	final TextView label;
	final int position;
	final int quantity;

	EditQuantityClickListener(HomeFragment.ProductAdapter adapter, TextView label, int position, int quantity) {
		this.owner = adapter;
		this.label = label;
		this.position = position;
		this.quantity = quantity;
	}

	@Override
	public void onClick(View view) {
		// Any exception while building the dialog is swallowed, so a failure means no dialog
		// appears.
		try {
			final Dialog quantityDailog = new Dialog(this.owner.fragment.activity);
			// Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before
			// setContentView.
			quantityDailog.requestWindowFeature(1);
			quantityDailog.setContentView(R.layout.product_quantity_dialog);
			quantityDailog.setCancelable(true);
			final EditText input = (EditText)quantityDailog.findViewById(R.id.quantity_edittext);
			TextView confirm_quantity = (TextView)quantityDailog.findViewById(R.id.confirm_quantity);
			input.setText(this.label.getText().toString());
			confirm_quantity.setOnClickListener(new QuantityConfirmClickListener2(this, input, quantityDailog));
			quantityDailog.show();
		} catch (Exception e) {
		}

	}
}
