/*
 * Drawer toggle for the MainMenuTypeSeven screen that reacts to drawer changes. When the drawer
 * state changes to 2 while neither checked drawer is open, it refreshes the cart fragment. When a
 * drawer opens, it rebuilds the options menu, refreshes the side-menu list if it is flagged as
 * updated, and hides the keyboard. It works directly on the menu's fields, so drawerLayout,
 * appState and the input service must exist when these callbacks fire.
 */
package obvirio.android.app;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import obvirio.android.app.listeners.CartFragment;
import obvirio.android.app.listeners.CartFragment2;

class MenuDrawerToggle extends ActionBarDrawerToggle {

    final MainMenuTypeSeven menu;

    MenuDrawerToggle(MainMenuTypeSeven menu, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar,
                openDrawerContentDescRes, closeDrawerContentDescRes);
        this.menu = menu;
    }
    @Override
    public void onDrawerStateChanged(int newState) {

        if ((newState == 2) && (!menu.drawerLayout.isDrawerOpen(8388613)) && (!menu.drawerLayout.isDrawerOpen(8388611))) {
            // Only the two known cart fragment types have refreshCart; any other cartFragment
            // value, null included, is skipped.
            if ((menu.cartFragment instanceof CartFragment)) {
                ((CartFragment) menu.cartFragment).refreshCart();
            } else if ((menu.cartFragment instanceof CartFragment2)) {
                ((CartFragment2) menu.cartFragment).refreshCart();
            }
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {

        menu.invalidateOptionsMenu();

    }

    @Override
    public void onDrawerOpened(View drawerView) {

        menu.invalidateOptionsMenu();

        // The updated flag is cleared before the refresh, so the list reloads once per update
        // instead of on every opening.
        if (menu.drawerLayout.isDrawerOpen(8388611) && menu.appState.isMenuUpdated()) {
            menu.appState.setMenuUpdated(false);

            if (menu.menuAdapter != null) {

                menu.menuAdapter.notifyDataSetChanged();
            }
        }
        boolean positionChanged = menu.positionChanged;

        // The service is looked up by its name string and cast; the keyboard is hidden only when a
        // view has focus.
        InputMethodManager inputMethodManager = (InputMethodManager) menu.getSystemService("input_method");
        if (menu.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(menu.getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
    }
}
