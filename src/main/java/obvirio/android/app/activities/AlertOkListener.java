/*
 * Positive-button listener for the alert that LiveStreamingObserver builds; its click handler is
 * empty, so pressing the button only closes the dialog.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {

    final LiveStreamingObserver handler;

    AlertOkListener(LiveStreamingObserver handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
