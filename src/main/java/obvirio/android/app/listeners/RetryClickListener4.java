package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import obvirio.android.app.util.CrashReporter;

class RetryClickListener4 implements View.OnClickListener{
    final CartFragment3 parent;
    final JSONObject config;

    RetryClickListener4(CartFragment3 parent, JSONObject config){

        this.parent = parent;
        this.config = config;
    }

    @Override
    public void onClick(View v) {

        try {
            CrashReporter.recordError(parent.logTag + "mBtnRetry-setOnClickListener");
            if (parent.networkChecker.isConnected()) {
                parent.emptyStateView.setVisibility(View.GONE);
                parent.loadingView.setVisibility(View.VISIBLE);
                parent.requestHomeConfig(config);
            } else parent.showEmptyState(parent.getString(R.string.check_internet));
        } catch (Exception e) {

        }
        v.startAnimation(parent.retryAnimation);
    }
}
