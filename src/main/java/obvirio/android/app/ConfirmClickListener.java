/*
 * Dialog button handler that dismisses the dialog and then starts a logout task, built from the
 * menu's application context and two fixed credential strings.
 */
package obvirio.android.app;

import android.content.DialogInterface;

import privaza.android.baselib.analytics.LogoutTask;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final MainMenuTypeSeven menu;

    ConfirmClickListener(MainMenuTypeSeven menu) {
        this.menu = menu;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LogoutTask logoutTask = new LogoutTask(
                menu.getApplicationContext(),
                "YOUR_APP_ID",
                "YOUR_API_KEY");
        logoutTask.execute();
    }
}
