/*
 * Responds to the logout tap only by showing the activity's message dialog with the logout text
 * and the flag true; no logout work is done here.
 */
package obvirio.android.app;

import android.view.View;

import com.mikelau.croperino.R;

class ThreeLogoutClickListener implements View.OnClickListener {
    final MainMenuTypeThree activity;

    ThreeLogoutClickListener(MainMenuTypeThree mainMenu) {
        this.activity = mainMenu;
    }

    @Override
    public void onClick(View view) {
        this.activity.showMessageDialog(this.activity.getString(R.string.dialog_logout_message), true);
    }
}
