/*
 * Dialog button listener that dismisses whichever dialog sent the click and takes no other action
 * on CardDetailsActivity.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class CardDetailsDismissListener implements DialogInterface.OnClickListener {
    final CardDetailsActivity activity;

    CardDetailsDismissListener(CardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
