/*
 * Click handler that forwards every tap, whatever view fired it, to handleButtonBehaviour on the
 * product details activity.
 */
package obvirio.android.app.activities;

import android.view.View;

class ProductDetailsClickListener implements View.OnClickListener {
    final  ProductDetailsActivity activity;

    ProductDetailsClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.handleButtonBehaviour();
    }
}
