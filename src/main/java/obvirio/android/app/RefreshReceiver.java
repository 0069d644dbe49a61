/*
 * Broadcast receiver that ignores the intent's contents and asks the menu to update the displayed
 * user name on each delivery.
 */
package obvirio.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {

    final MainMenuTypeSeven menu;

    RefreshReceiver(MainMenuTypeSeven menu) {
        this.menu = menu;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        menu.updateUserName();
    }
}
