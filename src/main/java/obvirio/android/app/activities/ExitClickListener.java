/*
 * When the dialog's negative button is pressed, finishes every activity in the task and then ends
 * the process.
 */
package obvirio.android.app.activities;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

    final DialogShowListener parent;

    ExitClickListener(DialogShowListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.finishAffinity();
        System.exit(0);
    }
}
