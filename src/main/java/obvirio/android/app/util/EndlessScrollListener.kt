/*
 * Base scroll listener that asks a subclass to load the next page once the list is scrolled to its
 * end, but only while the subclass reports it is neither loading nor on the last page.
 */
package obvirio.android.app.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessScrollListener : RecyclerView.OnScrollListener {

    private var mLayoutManager: LinearLayoutManager

    constructor(layoutManager: LinearLayoutManager) {
        mLayoutManager = layoutManager
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition()
        val visibleItemCount = mLayoutManager.getChildCount()
        val totalItemCount = mLayoutManager.getItemCount()

        // The end is reached when the first visible index plus the visible child count covers the
        // total, e.g. 15 + 5 >= 20. This runs on every scroll event, so isLoading must turn true
        // as soon as a load starts, or loadMore fires repeatedly.
        if (!isLastPage && !isLoading && firstVisibleItemPosition + visibleItemCount >= totalItemCount && visibleItemCount >= 0) {
            loadMore()
        }
    }

    protected abstract fun loadMore()

    abstract val isLastPage: Boolean

    abstract val isLoading: Boolean

}
