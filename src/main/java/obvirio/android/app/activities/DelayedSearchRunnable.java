/*
 * Deferred task that, when run, shows the web dialog for the stored keyword on the activity held
 * by the given LoginResponseSubscriber.
 */
package obvirio.android.app.activities;

class DelayedSearchRunnable implements Runnable {
    private final LoginResponseSubscriber parent;
    private final String keyword;

    DelayedSearchRunnable(LoginResponseSubscriber parent, String keyword) {
        this.parent = parent;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        parent.activity.showWebDialog(keyword);
    }
}
