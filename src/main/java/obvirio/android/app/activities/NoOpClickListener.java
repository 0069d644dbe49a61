/*
 * Click handler whose onClick is empty; it never reads the address activity reference it holds.
 */
package obvirio.android.app.activities;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final EditAddressActivity activity;

    NoOpClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
