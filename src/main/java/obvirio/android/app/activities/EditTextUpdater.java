/*
 * Writes the given text into the product quantity field, but only when the product details screen
 * has a quantity selector. Any exception thrown while doing so is caught and dropped.
 */
package obvirio.android.app.activities;

import android.widget.EditText;

import com.mikelau.croperino.R;

class EditTextUpdater implements Runnable {
    final  ProductDetailsActivity.ProductJsBridge host;
    final  String text;

    EditTextUpdater( ProductDetailsActivity.ProductJsBridge host, String text) {
        this.host = host;
        this.text = text;
    }

    public void run() {
        try {
            if (this.host.activity.hasQuantitySelector) {
                (( EditText) this.host.activity.findViewById(R.id.product_quantity)).setText(this.text);
            }
        } catch ( Exception ignored) {}
    }
}
