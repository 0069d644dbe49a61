/*
 * Click handler that tells the wrapped BaseActivity its session state changed, passing true on
 * every click.
 */
package obvirio.android.app.activities;

import android.view.View;

class AuthClickListener implements View.OnClickListener {
    final BaseActivity target;

    AuthClickListener(BaseActivity target) {
        this.target = target;
    }

    public void onClick(View view) {
        target.onSessionStateChanged(true);
    }
}
