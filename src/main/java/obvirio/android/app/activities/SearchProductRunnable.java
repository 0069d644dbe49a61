/*
 * Deferred task that, when run, asks the search activity to search through searchIfOnline.
 */
package obvirio.android.app.activities;

class SearchProductRunnable implements Runnable {
    private final SearchProductActivity activity;

    SearchProductRunnable(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.searchIfOnline();
    }
}
