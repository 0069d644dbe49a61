/*
 * A click listener for product list items that does nothing when tapped.
 */
package obvirio.android.app.activities;

import android.view.View;

class ProductNoOpClickListener implements View.OnClickListener {

    final ProductActivity.ProductAdapter holder;

    ProductNoOpClickListener(ProductActivity.ProductAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

    }
}
