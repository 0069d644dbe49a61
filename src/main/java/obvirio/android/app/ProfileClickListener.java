/*
 * Handles a tap on the profile entry of MainMenuTypeSeven. A saved preference says whether the
 * profile is native, but an empty or disabled customer-account setting turns that to false. In
 * native mode, a logged-in user gets the shop-profile feature from the menu's feature list, and a
 * logged-out user is sent to LoginActivity for a result. In non-native mode the profile feature
 * opens without a login check. Opening works like a side-menu tap: select the row, clear
 * positionChanged and call openFeature, or report an unchanged session if the feature is already
 * shown.
 */
package obvirio.android.app;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import obvirio.android.app.activities.LoginActivity;

class ProfileClickListener implements View.OnClickListener {

    final MainMenuTypeSeven menu;

    ProfileClickListener(MainMenuTypeSeven menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        boolean isNative = menu.prefs.getBoolean(menu.getString(R.string.tag_isNativeMyProfile), false);
        if (isNative) {

            // Example: a preference of true with a settings value equal to the disabled string, in
            // any case, ends up in the non-native branch.
            String warroomSettings = menu.utility.getCustomerAccountSettings();
            if(TextUtils.isEmpty(warroomSettings) || warroomSettings.equalsIgnoreCase(menu.getString(R.string.disabled))){
                isNative = false;
            }
        }
        if (isNative) {
            boolean login = menu.utility.IsUserLoggedIn();
            if (login) {
                // Failures in the scan below are swallowed, so the tap then has no effect.
                try {

                    if (null != menu.featureArray && menu.featureArray.length() > 0) {
                        // Linear scan for the first row whose feature_id matches the shop-profile
                        // id; the return after handling stops at that first match.
                        for (int i = 0; i < menu.featureArray.length(); i++) {
                            JSONObject item = menu.featureArray.getJSONObject(i);
                            if (item.getString("feature_id").equals(menu.getString(R.string.config_shop_profile))) {

                                // checking whether position already selected or not
                                if (!menu.currentFeatureId.equals(item.getString("app_feature_id"))) {

                                    if (menu.menuAdapter != null) {

                                        menu.menuAdapter.setSelectedPosition(i);
                                    }

                                    menu.positionChanged = false;

                                    // opening feature
                                    if (null != menu.featureArray && menu.featureArray.length() > i) {
                                        item.put("menu_position", i);
                                        menu.openFeature(item);
                                    }
                                } else {
                                    menu.onSessionStateChanged(false);
                                }

                                return;
                            }

                        }
                    }
                } catch (Exception ignored) {

                }
            }
            else {
                // Request code 201 sends the login result back to the menu under that code.
                Intent myProfileIntent=new Intent(menu,LoginActivity.class);
                // Marks the sign-in as a non-guest login and tags the source screen for analytics.
                myProfileIntent.putExtra("is_guest_login", false);
                myProfileIntent.putExtra(menu.getString(R.string.tag_analytics_macro_source_screen), menu.getString(R.string.tag_source_screen_more));
                menu.startActivityForResult(myProfileIntent,201);
                // Fade animations replace the default activity transition.
                menu.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
        else{
            // Same lookup as the native branch, with no login check; any failure is likewise
            // ignored.
            try {

                if (null != menu.featureArray && menu.featureArray.length() > 0) {
                    for (int i = 0; i < menu.featureArray.length(); i++) {
                        JSONObject item = menu.featureArray.getJSONObject(i);
                        if (item.getString("feature_id").equals(menu.getString(R.string.config_shop_profile))) {

                            // checking whether position already selected or not
                            if (!menu.currentFeatureId.equals(item.getString("app_feature_id"))) {

                                if (menu.menuAdapter != null) {

                                    menu.menuAdapter.setSelectedPosition(i);
                                }

                                menu.positionChanged = false;

                                // opening feature
                                if (null != menu.featureArray && menu.featureArray.length() > i) {
                                    item.put("menu_position", i);
                                    menu.openFeature(item);
                                }
                            } else {
                                menu.onSessionStateChanged(false);
                            }

                            return;
                        }

                    }
                }
            } catch (Exception ignored) {

            }
        }
    }
}
