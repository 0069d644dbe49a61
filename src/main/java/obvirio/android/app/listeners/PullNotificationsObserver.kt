/*
 * Takes each fetch result on the main thread and updates the fragment's list and its empty or
 * error view. onNext adds items, moves lastNotificationId to the last adapter item's id, and marks
 * the first page seen when the page is visible or in the main container. An empty page sets
 * hasMorePages and may add a message footer. onError clears isLoading and either shows an error
 * view for an empty list or removes the loading footer.
 */
package obvirio.android.app.listeners

import android.text.TextUtils
import android.view.View
import com.mikelau.croperino.R
import java.util.ArrayList
import privaza.android.baselib.NotificationModel
import io.reactivex.observers.DisposableObserver

class PullNotificationsObserver(private val fragment: PullNotificationsFragment) : DisposableObserver<ArrayList<NotificationModel>>() {

    override fun onComplete() {}

    override fun onError(throwable: Throwable) {
        fragment.isLoading = false

        // With nothing listed, a server failure (page 0) is told apart from a missing connection
        // (page -1); otherwise the list stays and only the footer goes.
        if (fragment.adapter!!.itemCount == 0) {
            if (fragment.connectivity.isOnline()) {
                val errorMsg = fragment.getString(R.string.base_url_failure)
                fragment.showErrorState(0, errorMsg)
            } else {
                val errorMsg = fragment.getString(R.string.check_internet)
                fragment.showErrorState(-1, errorMsg)
            }
        } else {
            fragment.adapter!!.removeLoadingFooter()
        }
    }

    override fun onNext(notificationModels: ArrayList<NotificationModel>) {

        // A non-empty cursor means this is a later page, so the scroll listener's loading footer
        // is removed; on the first page the full progress bar is hidden instead.
        if (!TextUtils.isEmpty(fragment.lastNotificationId)) {
            fragment.adapter!!.removeLoadingFooter()
        } else if (fragment.binding!!.progressBar.visibility == View.VISIBLE) {
            fragment.binding!!.progressBar.visibility = View.GONE
        }

        if (notificationModels.size > 0) {
            fragment.adapter!!.addItems(notificationModels)

            fragment.isPendingMarkRead = true

            // Read from the adapter after the new items are added, so it is the id of the newest
            // last row.
            val lastId = fragment.adapter!!.getItem(fragment.adapter!!.itemCount - 1).id

            if (TextUtils.isEmpty(fragment.lastNotificationId) && (fragment.isPageVisible || fragment.isInMainContainer)) {
                fragment.markNotificationsSeen()
            }

            // Assigned after the check above, so the check still sees whether this result was the
            // first page.
            fragment.lastNotificationId = lastId
        } else {
            if (fragment.adapter!!.itemCount > 0) {
                fragment.adapter!!.addMessageFooter()
            }

            // An empty page ends paging; the scroll listener reads this flag as its isLoading.
            fragment.hasMorePages = true
        }

        fragment.isLoading = false

        if (fragment.adapter!!.itemCount > 0) {
            fragment.binding!!.itemList.visibility = View.VISIBLE
        } else {
            val errorMsg = fragment.getString(R.string.no_notifications)
            // With no items at all, the no-notifications message is shown with page 1, which shows
            // the subtitle.
            fragment.showErrorState(1, errorMsg)
        }
    }
}
