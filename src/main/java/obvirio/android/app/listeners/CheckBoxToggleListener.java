/*
 * Click handler that flips a given CheckBox's checked state, so a click on the surrounding view
 * toggles the box. Every click changes the state, so any checked-change listener on the box fires
 * each time.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener{

    final CheckBox checkBox;
    final CartFragment2 owner;

    CheckBoxToggleListener(CartFragment2 owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
