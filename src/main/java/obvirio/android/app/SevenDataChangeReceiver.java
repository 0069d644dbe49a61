/*
 * Redraws the type-seven menu's rows when a broadcast arrives, but only in offline mode and only
 * once the activity has a menu adapter; otherwise the broadcast is ignored.
 */
package obvirio.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import privaza.android.baselib.analytics.AppConfig;

class SevenDataChangeReceiver extends BroadcastReceiver {
    final MainMenuTypeSeven activity;

    SevenDataChangeReceiver(MainMenuTypeSeven mainMenu) {
        this.activity = mainMenu;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConfig.isOfflineMode && this.activity.menuAdapter != null) {
            this.activity.menuAdapter.notifyDataSetChanged();
        }
    }
}
