/*
 * Retries startup from the splash error view: it animates the tapped view, hides the error and
 * shows the progress bar.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;
import android.view.View;

class SplashClickListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(activity.fadeAnimation);
        activity.errorView.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
        // Startup continues only when stored e-commerce data is present; otherwise the progress
        // bar stays visible.
        if (!TextUtils.isEmpty(activity.themeHelper.getEcommData(activity.getApplicationContext()))) {
            activity.proceedAfterCheck();
            activity.onBootComplete();
            activity.initialized = true;
        }
    }
}
