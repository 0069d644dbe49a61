/*
 * Starts login from the side panel, but only while the user name view shows the login button
 * label; any other tap is ignored. The login result comes back to the activity under request code
 * 201.
 */
package obvirio.android.app;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.activities.LoginActivity;

class ThreeLoginClickListener implements View.OnClickListener {
    final MainMenuTypeThree activity;

    ThreeLoginClickListener(MainMenuTypeThree mainMenu) {
        this.activity = mainMenu;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.userNameView.getText().toString().equals(this.activity.getString(R.string.button_login))) {
            Intent loginIntent = new Intent(this.activity, LoginActivity.class);
            // The extras mark the side panel as the analytics source screen and request a
            // non-guest login.
            loginIntent.putExtra("isFromPlaceOrder", true);
            loginIntent.putExtra(this.activity.getString(R.string.tag_analytics_macro_source_screen), this.activity.getString(R.string.tag_analytics_value_side_panel));
            loginIntent.putExtra("is_guest_login", false);
            this.activity.startActivityForResult(loginIntent, 201);
            this.activity.overridePendingTransition(R.anim.slide_up_activity, R.anim.slide_down_activity);
        }
    }
}
