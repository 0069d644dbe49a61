/*
 * Checked-change handler that writes a switch's state into an IntegrationsModel value. Checked
 * stores the model's default values, or "DO_NOT_TRACK" when those are null or empty. Unchecked
 * stores an empty string.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.widget.CompoundButton;

import privaza.android.baselib.model.IntegrationsModel;

class TrackingToggleListener2 implements CompoundButton.OnCheckedChangeListener{

    final IntegrationsModel model;
    final CartFragment2 owner;

    TrackingToggleListener2(CartFragment2 owner, IntegrationsModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!TextUtils.isEmpty(model.getDefault_values())){
                model.setValue(model.getDefault_values());
            }else {
                model.setValue("DO_NOT_TRACK");
            }
        } else {
            model.setValue("");
        }
    }
}
