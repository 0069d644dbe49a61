/*
 * Shows settings with one notification switch. onCreateView sets the switch from
 * analytics.notificationCheck(false, false) and then attaches SettingsCheckedListener, which
 * reports changes as notificationCheck(true, newState).
 */
package obvirio.android.app.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import obvirio.android.app.R
import obvirio.android.app.binding.SettingsBinding
import obvirio.android.app.util.CrashReporter

/**
 * Settings Fragment
 *
 */
class SettingsFragment : BaseFragment() {

    private var binding: SettingsBinding? = null

    companion object {

        /**
         * Prefixes every CrashReporter entry this fragment records.
         */
        private var logTag: String = "Settings-"
    }

    override fun onCreateView(
            mInflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        CrashReporter.recordError(logTag + "onCreateView")
        binding = DataBindingUtil.inflate(mInflater, R.layout.fragment_settings, container, false)
        // The state is set before the listener is attached, so this initial assignment does not
        // reach SettingsCheckedListener or analytics.
        binding!!.toggleSwitch.isChecked = this.analytics.notificationCheck(false, false)
        binding!!.toggleSwitch.setOnCheckedChangeListener(SettingsCheckedListener(this))
        return binding!!.root
    }

    override fun onResume() {
        CrashReporter.recordError(logTag + "onResume")
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView();
    }
}
