/*
 * Click listener for a view inside a dialog: a click only dismisses the Dialog given at
 * construction and leaves CardDetailsActivity open.
 */
package obvirio.android.app.activities;

import android.app.Dialog;
import android.view.View;

class CardDetailsCancelListener implements View.OnClickListener {
    final CardDetailsActivity activity;
    final Dialog dialog;

    CardDetailsCancelListener(CardDetailsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
