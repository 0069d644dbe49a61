/*
 * Handles the minus button next to the product details quantity field. It lowers the activity's
 * shared quantity and syncs the cart, but never takes it below 1, and an empty field only shows a
 * toast.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class QuantityMinusListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final EditText qty_ET;

    QuantityMinusListener(final ProductDetailsActivity productDetailsActivity, final EditText editText) {
        this.activity = productDetailsActivity;
        qty_ET = editText;
    }

    public void onClick(final View p0) {
        if (!TextUtils.isEmpty(qty_ET.getText().toString())) {
            // At 1 the decrement is refused with a toast: 2 becomes 1 and calls
            // updateCartQuantity, while 1 stays 1. Either way the value is logged and the field is
            // rewritten from activity.quantity.
            if (activity.quantity > 1) {
                activity.quantity--;
                activity.updateCartQuantity("quantity_update");
            } else {
                this.activity.showToast(this.activity.getString(R.string.cart_edit_quantity));
            }

            CrashReporter.recordError("PDPg-minus_ImageView-setOnClickListener-quantity-"+ this.activity.quantity);
            qty_ET.setText(Integer.toString(this.activity.quantity));
        } else {
            this.activity.showToast(this.activity.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
