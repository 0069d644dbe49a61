package obvirio.android.app.listeners

import android.widget.CompoundButton
import obvirio.android.app.util.AnalyticsTracker
import privaza.android.baselib.analytics.AppFunctions

class SettingsCheckedListener(fragment: SettingsFragment) : CompoundButton.OnCheckedChangeListener {

    private val fragment = fragment

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        AppFunctions.getInstance(fragment.activity).notificationCheck(true, isChecked)
        AnalyticsTracker.getInstance(fragment.activity).identifyUser(fragment.activity, isChecked)
    }

}
