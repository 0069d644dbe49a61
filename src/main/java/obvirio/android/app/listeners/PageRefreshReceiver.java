/*
 * Broadcast receiver that flushes HomeFragment's queued layouts. It sends one request per queued
 * layout and then clears the list, so each layout is requested once. A null or empty list does
 * nothing, and no broadcast is sent afterwards.
 */
package obvirio.android.app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import privaza.android.baselib.model.LayoutModel;

class PageRefreshReceiver extends BroadcastReceiver {

    final HomeFragment owner;
    PageRefreshReceiver(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner.limespotLayouts != null && owner.limespotLayouts.size() > 0) {
            for (int i = 0; i< owner.limespotLayouts.size(); i++) {
                LayoutModel model = owner.limespotLayouts.get(i);
                owner.sendLimespotRequest(model);
            }
            owner.limespotLayouts.clear();
        }
    }
}
