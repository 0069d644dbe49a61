/*
 * Restarts a search on SearchProductNewActivity by resetting its pager first, then triggering the
 * search.
 */
package obvirio.android.app.activities;

class RefreshRunnable implements Runnable {
    final SearchProductNewActivity activity;

    RefreshRunnable(SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetPager();
        activity.triggerSearch();
    }
}
