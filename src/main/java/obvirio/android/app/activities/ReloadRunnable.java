/*
 * Runnable that calls BaseActivity.onServiceBound again with null arguments and ignores any
 * exception it throws.
 */
package obvirio.android.app.activities;

class ReloadRunnable implements Runnable {
    final BaseActivity target;

    ReloadRunnable(BaseActivity target) {
        this.target = target;
    }

    public void run() {
        try {
            target.onServiceBound(null, null);
        } catch (Exception ex) {
        }
    }
}
