/*
 * Ends the filter screen from a dialog button with RESULT_OK and an Intent that carries no extras.
 * It then plays the slide exit animation and dismisses the dialog.
 */
package obvirio.android.app.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class FilterDoneDialogListener implements DialogInterface.OnClickListener {
    final FilterActivity2 activity;

    FilterDoneDialogListener(FilterActivity2 activity) {
        this.activity = activity;
    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent returnIntent = new Intent();
                        // The result must be set before finish for the calling activity to receive
                        // it.
                        activity.setResult(Activity.RESULT_OK, returnIntent);
                        activity.finish();
                        activity.overridePendingTransition(obvirio.android.app.R.anim.slide_in_left, obvirio.android.app.R.anim.slide_out_right);
                        dialog.dismiss();
                    }

}
