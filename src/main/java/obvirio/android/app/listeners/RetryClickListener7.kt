/*
 * Handles the retry tap on the notifications error screen: it hides the footer, then navigates
 * away or reloads depending on connectivity and the fragment's current page.
 */
package obvirio.android.app.listeners

import android.view.View
import com.mikelau.croperino.R
import obvirio.android.app.util.CrashReporter

class RetryClickListener7(fragment: PullNotificationsFragment) : View.OnClickListener {

    private val fragment = fragment

    override fun onClick(v: View?) {
        CrashReporter.recordError(PullNotificationsFragment.logPrefix+"error_screen_retry_btn")

        val mBinding = fragment.binding
        mBinding!!.footerLayout.visibility = View.GONE

        if (fragment.networkUtils.isOnline()) {
            // On page 1 nothing is reloaded; the user leaves by finishing the activity or by
            // switching to the home tab.
            if(fragment.currentPage == 1){
                if (fragment.isInMainContainer) {
                    fragment.activity.finish()
                } else {
                    val listener = fragment.communication
                    listener!!.onLink(fragment.getString(R.string.config_shop_home), "change_tab_to_home")
                }
            } else {
                fragment.binding!!.progressBar.visibility = View.VISIBLE
                fragment.loadNotifications()
            }
            // Both branches leave currentPage at 2, so a second tap while online reloads
            // notifications instead of navigating away.
            val current_page = 2
            fragment.currentPage = current_page
        } else {
            val current_page = 2
            fragment.currentPage = current_page
            fragment.binding!!.progressBar.visibility = View.GONE
            fragment.showErrorState(-1, fragment.getString(R.string.check_internet))
        }
        // The animation plays on every tap; v must be non-null.
        v!!.startAnimation(fragment.retryAnimation)
    }

}
