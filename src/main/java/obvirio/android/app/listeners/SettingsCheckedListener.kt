/*
 * Forwards each switch toggle to the fragment's analytics as notificationCheck(true, newState) and
 * identifies the user with that state.
 */
package obvirio.android.app.listeners

import android.widget.CompoundButton
import obvirio.android.app.util.AnalyticsTracker

class SettingsCheckedListener(fragment: SettingsFragment) : CompoundButton.OnCheckedChangeListener {

    private val fragment = fragment

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.analytics.notificationCheck(true, isChecked)
        AnalyticsTracker.getInstance(fragment.activity).identifyUser(fragment.activity, isChecked)
    }

}
