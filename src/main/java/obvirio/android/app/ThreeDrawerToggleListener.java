/*
 * Drawer toggle for the type-three menu that rebuilds the options menu whenever the drawer fully
 * opens or closes, and hides the soft keyboard on open. Slide events are passed to the base class
 * so the toolbar icon keeps animating, and state changes are ignored.
 */
package obvirio.android.app;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class ThreeDrawerToggleListener extends ActionBarDrawerToggle {
    final MainMenuTypeThree activity;

    ThreeDrawerToggleListener(MainMenuTypeThree mainMenu, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(hostActivity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = mainMenu;
    }

    @Override
    public void onDrawerOpened(View view) {
        this.activity.invalidateOptionsMenu();
        InputMethodManager inputManager = (InputMethodManager) this.activity.getSystemService("input_method");
        // The keyboard can only be hidden through the window token of a focused view, so nothing
        // is done when no view has focus.
        if (this.activity.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(this.activity.getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onDrawerClosed(View view) {
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
        // Passing the offset to the base class keeps the toolbar's drawer icon in step with how
        // far the drawer is open.
        super.onDrawerSlide(view, slideOffset);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
