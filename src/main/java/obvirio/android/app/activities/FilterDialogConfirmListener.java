/*
 * Confirm button of a filter dialog. It calls applyAndFinish on the filter activity, then
 * dismisses the dialog that was clicked.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class FilterDialogConfirmListener implements DialogInterface.OnClickListener {

    private final FilterActivity2 activity;

    FilterDialogConfirmListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.applyAndFinish();
        dialog.dismiss();
    }
}
