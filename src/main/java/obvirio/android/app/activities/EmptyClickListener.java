/*
 * Click listener used by ProductDetailsActivity that consumes taps without any action; the stored
 * activity is never read.
 */
package obvirio.android.app.activities;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    EmptyClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //do nothing
    }
}
