/*
 * Click handler that opens search or the scanner through the base activity's openSearchOrScanner.
 */
package obvirio.android.app.activities;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

    final BaseActivity target;

    ResetClickListener(BaseActivity base) {
        target=base;
    }

    @Override
    public void onClick(View v) {
        target.openSearchOrScanner();
    }
}
