package obvirio.android.app.listeners

import android.view.View
import com.mikelau.croperino.R
import obvirio.android.app.util.CrashReporter

class RetryClickListener7(fragment: PullNotificationsFragment) : View.OnClickListener {

    private val fragment = fragment

    override fun onClick(v: View?) {
        CrashReporter.recordError(PullNotificationsFragment.getLogPrefix()+"error_screen_retry_btn")

        val mBinding = PullNotificationsFragment.getBinding(fragment)
        mBinding!!.footerLayout.visibility = View.GONE

        if (fragment.networkUtils.isConnected()) {
            if(PullNotificationsFragment.getCurrentPage(fragment) == 1){
                if (PullNotificationsFragment.isInMainContainer(fragment)) {
                    fragment.activity.finish()
                } else {
                    val listener = PullNotificationsFragment.getCommunication(fragment)
                    listener!!.onLink(fragment.getString(R.string.config_shop_home), "change_tab_to_home")
                }
            } else {
                PullNotificationsFragment.getBinding(fragment)!!.progressBar.visibility = View.VISIBLE
                fragment.loadNotifications()
            }
            val current_page = 2
            PullNotificationsFragment.setCurrentPage(fragment, current_page)
        } else {
            val current_page = 2
            PullNotificationsFragment.setCurrentPage(fragment,current_page)
            PullNotificationsFragment.getBinding(fragment)!!.progressBar.visibility = View.GONE
            PullNotificationsFragment.showError(fragment, -1, fragment.getString(R.string.check_internet))
        }
        v!!.startAnimation(fragment.retryAnimation)
    }

}
