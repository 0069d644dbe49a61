/*
 * Dialog button handler whose click just dismisses the dialog, closing it with no further action.
 */
package obvirio.android.app;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final MainMenuTypeSeven menu;

    DismissClickListener(MainMenuTypeSeven menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
