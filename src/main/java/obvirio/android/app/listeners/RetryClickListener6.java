/*
 * Retries the category page's config request after an error, rebuilding the request JSON and
 * sending it through CategoryFragment3.requestConfig.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import obvirio.android.app.util.CrashReporter;

class RetryClickListener6 implements View.OnClickListener {
    final CategoryFragment3 fragment;

    RetryClickListener6(CategoryFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CrashReporter.recordError("CtgPg-btn_retry_error");
        JSONObject obj = new JSONObject();
        try {
            obj.put("TAG", this.fragment.getString(R.string.category_tab));
            obj.put("send_list", true);
            // app_feature_id is sent only when the fragment has a non-empty featureId.
            if (!TextUtils.isEmpty(this.fragment.featureId)) {
                obj.put("app_feature_id", this.fragment.featureId);
            }
        } catch (Exception e) {
            // A failing put is swallowed, and the request still goes out with the fields added so
            // far.
            e.getMessage();
        }
        this.fragment.requestConfig(obj);
    }
}
