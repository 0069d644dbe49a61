/*
 * Calls the home fragment's refreshAllAdapters on any intent it receives, reading neither action
 * nor extras, and skips the call once the fragment is detached.
 */
package obvirio.android.app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InitUpdateReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    InitUpdateReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.isAdded()) {
            fragment.refreshAllAdapters();
        }
    }
}
