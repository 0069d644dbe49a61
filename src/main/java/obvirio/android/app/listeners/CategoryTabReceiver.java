/*
 * On any broadcast it builds a JSON request with the category-tab tag, send_list set to true and,
 * when set, the fragment's featureId as app_feature_id, then passes it to
 * CategoryFragment.requestCategories.
 */
package obvirio.android.app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import org.json.JSONObject;

class CategoryTabReceiver extends BroadcastReceiver {
    final CategoryFragment fragment;

    CategoryTabReceiver(CategoryFragment categoryFragment) {
        super();
        fragment = categoryFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TAG", fragment.getString(R.string.category_tab));
            jsonObject.put("send_list", true);
            if (!TextUtils.isEmpty(fragment.featureId)) {
                jsonObject.put("app_feature_id", fragment.featureId);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Runs even when building the JSON threw, so the request then holds only the fields put
        // before the failure.
        fragment.requestCategories(jsonObject);
    }
}
