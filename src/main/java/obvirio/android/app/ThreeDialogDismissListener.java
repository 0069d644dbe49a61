/*
 * Dialog button handler that only dismisses the dialog it was clicked in, whichever button was
 * pressed.
 */
package obvirio.android.app;

import android.content.DialogInterface;

class ThreeDialogDismissListener implements DialogInterface.OnClickListener {
    final MainMenuTypeThree activity;

    ThreeDialogDismissListener(MainMenuTypeThree mainMenu) {
        this.activity = mainMenu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
