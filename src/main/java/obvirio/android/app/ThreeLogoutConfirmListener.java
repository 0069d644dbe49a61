/*
 * Handles the confirming button of the logout dialog: it shows a please-wait loading dialog, sends
 * message 23 to the activity with the side panel as the analytics source, and then closes the
 * confirmation dialog.
 */
package obvirio.android.app;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mikelau.croperino.R;

class ThreeLogoutConfirmListener implements DialogInterface.OnClickListener {
    final MainMenuTypeThree activity;

    ThreeLogoutConfirmListener(MainMenuTypeThree mainMenu) {
        this.activity = mainMenu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.loadingDialog.setMessage(this.activity.getResources().getString(R.string.please_wait));
        // The loading dialog is already on screen before the message is sent and is left open
        // here.
        this.activity.loadingDialog.show();
        Bundle params = new Bundle();
        params.putString(this.activity.getString(R.string.tag_analytics_macro_source_screen), this.activity.getString(R.string.tag_analytics_value_side_panel));
        this.activity.sendMessage(23, params);
        dialog.dismiss();
    }
}
