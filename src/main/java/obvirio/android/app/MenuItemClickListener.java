/*
 * Handles taps on side-menu rows by reading the row's feature JSON from menu.featureArray. A login
 * feature triggers logout. A different feature is marked selected, given its menu position and
 * opened. Tapping the feature already shown calls onSessionStateChanged(false). Negative positions
 * are ignored, and any failure is sent to an error report task.
 */
package obvirio.android.app;

import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.listeners.ItemClickCallback;

class MenuItemClickListener implements ItemClickCallback {

    final MainMenuTypeSeven menu;

    MenuItemClickListener(MainMenuTypeSeven menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(View view, int position) {

        if (position >= 0) {
            try {
                JSONObject item = menu.featureArray.getJSONObject(position);

                if (item.getString("feature_id").equals(menu.getResources().getString(R.string.config_login))) {
                    menu.logout();
                    return;
                }
                // The match uses app_feature_id, so two rows with the same feature_id still count
                // as different.
                if (!menu.currentFeatureId.equals(item.getString("app_feature_id"))) {

                    if (menu.menuAdapter != null) {

                        menu.menuAdapter.setSelectedPosition(position);
                    }

                    menu.positionChanged = false;

                    // opening feature
                    if (null != menu.featureArray && menu.featureArray.length() > position) {
                        item.put("menu_position", position);
                        menu.openFeature(item);
                    }


                } else {
                    menu.onSessionStateChanged(false);
                }

            } catch (Exception e) {
                new ErrorReportTask(menu,e,menu.appId, menu.apiKey,"").execute();
            }
        }

    }
}
