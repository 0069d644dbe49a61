/*
 * Click handler that dismisses its dialog whichever button was pressed; the which value is not
 * consulted.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final CartFragment host;

    DismissDialogListener2(CartFragment deliveryFragment) {
        this.host = deliveryFragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
