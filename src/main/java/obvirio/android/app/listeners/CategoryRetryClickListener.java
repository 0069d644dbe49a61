/*
 * Handles the retry button on the category screen. It logs the tap and refreshes the shared
 * instance when no layouts are loaded and three session flags are set. When category data is
 * expected, the device is online and no layout models are loaded, it shows the progress view and
 * requests the categories again with a JSON body. The retry animation plays on every tap.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.analytics.SessionCache;

import obvirio.android.app.util.CrashReporter;

class CategoryRetryClickListener implements View.OnClickListener {
    final CategoryFragment fragment;

    CategoryRetryClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError("CtgPg-btn_retry_error");
        // This calls size() directly, so layoutModels must not be null at this point.
        if (this.fragment.layoutModels.size() == 0 && SessionCache.isCheckoutStarted && SessionCache.isAddressSelected && SessionCache.isTrackingEnabled) {
            this.fragment.sharedInstance.refresh();
        }
        if (this.fragment.hasCategoryData && this.fragment.connectivity.isOnline() && (this.fragment.layoutModels == null || this.fragment.layoutModels.size() == 0)) {
            JSONObject data = new JSONObject();
            try {
                data.put("TAG", this.fragment.getString(R.string.category_tab));
                Bundle args = this.fragment.getArguments();
                if (args != null) {
                    // Stores the feature id on the fragment as well as in the request. A missing
                    // key gives null, and JSONObject.put with a null value removes the entry.
                    this.fragment.featureId = args.containsKey("app_feature_id") ? args.getString("app_feature_id") : null;
                    data.put("app_feature_id", this.fragment.featureId);
                }
                data.put("send_list", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request is still sent if building the JSON failed part way, carrying whatever
            // fields were added.
            this.fragment.loadProgress.setVisibility(View.VISIBLE);
            this.fragment.requestCategories(data);
        }
        v.startAnimation(this.fragment.retryAnimation);
    }
}
