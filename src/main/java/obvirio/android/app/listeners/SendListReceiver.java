/*
 * On any broadcast it builds a request that asks the category fragment for its config with the
 * list flag set, adding the fragment's feature id when one is present.
 */
package obvirio.android.app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import org.json.JSONObject;

class SendListReceiver extends BroadcastReceiver {
    final CategoryFragment3 fragment;

    SendListReceiver(CategoryFragment3 fragment2) {
        this.fragment = fragment2;
    }

    public void onReceive(Context context, Intent intent) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("TAG", this.fragment.getString(R.string.category_tab));
            obj.put("send_list", true);
            if (!TextUtils.isEmpty(this.fragment.featureId)) {
                obj.put("app_feature_id", this.fragment.featureId);
            }
        } catch (Exception e) {
            // A JSON error leaves the object partly filled, and the config request is still sent.
            e.getMessage();
        }
        this.fragment.requestConfig(obj);
    }
}
