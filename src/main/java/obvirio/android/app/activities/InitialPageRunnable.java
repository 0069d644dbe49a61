/*
 * When the product page's colorIndex is 0, calls the pager listener's onPageSelected(0) by hand so
 * page 0 gets its selection handling; exceptions are swallowed.
 */
package obvirio.android.app.activities;

class InitialPageRunnable implements Runnable {

    final ProductDetailsActivity activity;

    InitialPageRunnable(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.colorIndex == 0) {
                activity.pageChangeListener.onPageSelected(0);
            }
        } catch (Exception exception) {
            //ignore this exception
        }
    }
}
