/*
 * Connects the fragment to EndlessScrollListener: isLoading and isLastPage read the fragment's
 * hasMorePages and isLoading flags. loadMore adds a loading footer and then fetches the next page
 * from lastNotificationId.
 */
package obvirio.android.app.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import privaza.android.baselib.customView.PALinearLayoutManager
import obvirio.android.app.util.EndlessScrollListener

class PullNotificationsScrollListener(private val fragment: PullNotificationsFragment,
                                  private val layoutManager2: PALinearLayoutManager,
                                  layoutManager: LinearLayoutManager
) : EndlessScrollListener(layoutManager) {

    override val isLoading: Boolean
        get() = fragment.hasMorePages

    override val isLastPage: Boolean
        get() = fragment.isLoading

    override fun loadMore() {
        // Added first; the observer removes it when the next page or an error arrives.
        fragment.adapter!!.addLoadingFooter()

        fragment.loadNotifications()
    }
}
