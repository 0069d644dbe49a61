/*
 * When a broadcast arrives in offline mode, clears the badges of two tabs by passing no badge data
 * and redraws the menu list. Outside offline mode the broadcast is ignored.
 */
package obvirio.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;

class ThreeDataChangeReceiver extends BroadcastReceiver {
    final MainMenuTypeThree activity;

    ThreeDataChangeReceiver(MainMenuTypeThree mainMenu) {
        this.activity = mainMenu;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConfig.isOfflineMode) {
            this.activity.updateTabBadge("31", (JSONObject) null);
            this.activity.updateTabBadge("27", (JSONObject) null);
            // The list or its adapter may not exist yet, since the config subscriber attaches the
            // adapter only after menu items arrive.
            if (this.activity.menuList != null && this.activity.menuList.getAdapter() != null) {
                this.activity.menuList.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
