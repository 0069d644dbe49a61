/*
 * Click handler that finishes the full-screen product activity it holds, closing that screen.
 */
package obvirio.android.app.activities;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ProductFullScreenActivity activity;

    CloseClickListener(ProductFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
