/*
 * Click handler on a product listing row that opens a small untitled dialog for typing a new cart
 * quantity. It prefills the input from the row's quantity text. It then hands the input, the
 * dialog and itself to QuantityConfirmListener, which reads position, quantity and parentAdapter
 * from this object.
 */
package obvirio.android.app.activities;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.mikelau.croperino.R;

class QuantityEditListener implements View.OnClickListener {
    final ProductActivity.ProductAdapter parentAdapter;
    final TextView quantityView;
    /**
     * position indexes ProductActivity.products, and quantity is the row's current cart quantity,
     * which the confirm step puts back on the item for an update.
     */
    final int position;
    final int quantity;

    QuantityEditListener(ProductActivity.ProductAdapter adapter, TextView view, int position, int i) {
        parentAdapter = adapter;
        quantityView = view;
        this.position = position;
        quantity = i;
    }

    public void onClick(View view) {
        // Any exception while building or showing the dialog is caught and dropped, so the click
        // then does nothing.
        try {
            Dialog quantityDialog = new Dialog(parentAdapter.context);
            quantityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            quantityDialog.setContentView(R.layout.dialog_edit_quantity);
            quantityDialog.setCancelable(true);
            EditText quantityInput = quantityDialog.findViewById(R.id.et_quantity);
            TextView tvConfirm = quantityDialog.findViewById(R.id.tv_quantity);
            quantityInput.setText(quantityView.getText().toString());
            tvConfirm.setOnClickListener(new QuantityConfirmListener(this, quantityInput, quantityDialog));
            quantityDialog.show();
        } catch (Exception e2) {
        }
    }
}
