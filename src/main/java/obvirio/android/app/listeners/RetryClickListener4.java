/*
 * Handles a tap on the home screen's retry button: when connected it hides the error layout, shows
 * the list and requests the home config again with the stored JSON; otherwise it shows the
 * no-internet empty state.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import obvirio.android.app.util.CrashReporter;

class RetryClickListener4 implements View.OnClickListener{
    final HomeFragment parent;
    final JSONObject config;

    RetryClickListener4(HomeFragment parent, JSONObject config){

        this.parent = parent;
        this.config = config;
    }

    @Override
    public void onClick(View v) {

        try {
            CrashReporter.recordError(parent.logTag + "mBtnRetry-setOnClickListener");
            if (parent.networkChecker.isConnected()) {
                parent.errorLayout.setVisibility(View.GONE);
                parent.recyclerView.setVisibility(View.VISIBLE);
                parent.requestHomeConfig(config);
            } else parent.showEmptyState(parent.getString(R.string.check_internet));
        } catch (Exception e) {

        }
        // Runs on every tap, even when the work above threw.
        v.startAnimation(parent.retryAnimation);
    }
}
