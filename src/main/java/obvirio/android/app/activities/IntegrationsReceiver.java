/*
 * When its broadcast arrives, records an event for each pending integration held by the product
 * details activity and then empties that list, so a queued integration is recorded on only one
 * broadcast.
 */
package obvirio.android.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import privaza.android.baselib.model.IntegrationsModel;

class IntegrationsReceiver extends BroadcastReceiver {

    final ProductDetailsActivity activity;

    IntegrationsReceiver(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null or empty list is skipped.
        if (activity.integrations2 != null && activity.integrations2.size() > 0) {
            for (int i = 0; i < activity.integrations2.size(); i++) {
                IntegrationsModel integration = activity.integrations2.get(i);
                activity.recordIntegrationEvent(integration);
            }
            activity.integrations2.clear();
        }
    }
}
