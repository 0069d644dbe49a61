/*
 * Dialog button handler that closes the filter screen with RESULT_OK and an empty result intent,
 * playing reverse slide animations.
 */
package obvirio.android.app.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.mikelau.croperino.R;

class FilterResultDialogListener implements DialogInterface.OnClickListener {

    final FilterActivity3 activity;

    FilterResultDialogListener(FilterActivity3 target) {
        activity=target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent returnIntent = new Intent();
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
        // The transition override is called right after finish so that it applies to this exit.
        activity.overridePendingTransition(R.anim.slide_in_reverse, R.anim.slide_out_reverse);
        dialog.dismiss();
    }
}
