/*
 * Plus-button handler for the product quantity. If the quantity box is not empty, it raises the
 * activity's quantity by one, writes it into the box and asks the activity to reprice with
 * "quantity_update". If the box is empty, it shows a toast instead.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class QuantityIncrementClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final EditText quantityField;

    QuantityIncrementClickListener(ProductDetailsActivity productDetailsActivity,
                                   EditText editText) {
        this.activity = productDetailsActivity;
        this.quantityField = editText;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(quantityField.getText().toString())) {
            // The activity's counter is incremented, not the box text. For example, quantity 2
            // with the box showing "7" becomes 3, and the box then shows "3". No upper limit is
            // applied here.
            activity.quantity++;
            CrashReporter.recordError("PDPg-plus_ImageView-setOnClickListener-quantity-" + activity.quantity);
            quantityField.setText(String.valueOf(activity.quantity));
            activity.updatePriceField("quantity_update");
        } else {
            activity.showToast(activity.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
