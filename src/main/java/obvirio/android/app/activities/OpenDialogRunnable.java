/*
 * Runnable that ActionResponseObserver posts to the UI thread to show the open_dialog text through
 * the activity's showWebDialog.
 */
package obvirio.android.app.activities;

class OpenDialogRunnable implements Runnable {
    final ActionResponseObserver observer;
    final String actionMessage;

    OpenDialogRunnable(ActionResponseObserver actionresponseobserver, String s) {
        observer = actionresponseobserver;
        actionMessage = s;
    }

    @Override
    public void run() {
        observer.activity.showWebDialog(actionMessage);
    }
}
