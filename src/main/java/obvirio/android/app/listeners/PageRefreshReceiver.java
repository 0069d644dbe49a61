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
        if (owner.pendingModels != null && owner.pendingModels.size() > 0) {
            for (int i = 0; i< owner.pendingModels.size(); i++) {
                LayoutModel model = owner.pendingModels.get(i);
                owner.sendLimespotRequest(model);
            }
            owner.pendingModels.clear();
        }
    }
}
