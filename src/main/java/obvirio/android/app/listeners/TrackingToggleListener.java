/*
 * Switch listener in CartFragment that sets an integration's value from the checked state.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.widget.CompoundButton;

import privaza.android.baselib.model.IntegrationsModel;

class TrackingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CartFragment owner;
    final IntegrationsModel integration;

    TrackingToggleListener(final CartFragment owner,final IntegrationsModel integration) {
        this.owner=owner;
        this.integration=integration;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked stores getDefault_values, or DO_NOT_TRACK when that is null or empty. Unchecked
        // stores an empty string, replacing any earlier value.
        if (isChecked) {
            if (!TextUtils.isEmpty(integration.getDefault_values()))
                integration.setValue(integration.getDefault_values());
            else integration.setValue("DO_NOT_TRACK");
        } else {
            integration.setValue("");
        }
    }
}
