/*
 * Forwards a tapped row to the fragment by looking up the adapter item at that position and, when
 * one exists, passing it to handleNotificationClick.
 */
package obvirio.android.app.listeners

import android.view.View
import privaza.android.baselib.listeners.ItemClickCallback

internal class NotificationClickListener(private val fragment: PullNotificationsFragment) : ItemClickCallback {
    override fun onItemClick(view: View?, position: Int) {
        val notification = fragment.adapter!!.getItem(position)

        if (notification != null) {
            fragment.handleNotificationClick(notification)
        }
    }
}
