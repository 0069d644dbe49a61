/*
 * Click handler that reports a session state change of true to the base activity.
 */
package obvirio.android.app.activities;

import android.view.View;

class ShowSheetAltClickListener implements View.OnClickListener {

    final BaseActivity target;

    ShowSheetAltClickListener(BaseActivity activity) {
        target=activity;
    }

    @Override
    public void onClick(View v) {

        target.onSessionStateChanged(true);
    }
}
