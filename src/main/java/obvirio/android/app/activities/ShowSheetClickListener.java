/*
 * Click handler that reports a network state change of true to the base activity when clicked.
 */
package obvirio.android.app.activities;

import android.view.View;

class ShowSheetClickListener implements View.OnClickListener {
    final BaseActivity target;

    ShowSheetClickListener(BaseActivity activity) {
        target=activity;
    }

    @Override
    public void onClick(View v) {
        target.onNetworkStateChanged(true);
    }
}
