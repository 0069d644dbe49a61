/*
 * On a tap, shows a single-choice dialog of delivery time slots with the currently selected slot
 * ticked. The choice goes to TimeSlotDialogListener, which receives this listener and so its
 * delivery model, input field, integration and input layout.
 */
package obvirio.android.app.listeners;

import android.app.AlertDialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel;

class TimeSlotClickListener implements View.OnClickListener {
    final CartFragment2 fragment;
    final CartLocalDeliveryModel delivery;
    final ArrayList timeSlots;
    final EditText input;
    final IntegrationsModel integration;
    final TextInputLayout inputLayout;

    TimeSlotClickListener(CartFragment2 cartFragment2, CartLocalDeliveryModel localDeliveryModel, ArrayList arrayList, EditText editText, IntegrationsModel integrationsModel, TextInputLayout textInputLayout) {
        this.fragment = cartFragment2;
        this.delivery = localDeliveryModel;
        this.timeSlots = arrayList;
        this.input = editText;
        this.integration = integrationsModel;
        this.inputLayout = textInputLayout;
    }


    @Override
    public void onClick(View v) {
        // -1 leaves no item ticked; it stays -1 when no time is selected or the selected time is
        // not in the list.
        int selectedIndex = -1;
        if (!TextUtils.isEmpty(this.delivery.getSelected_time())) {
            int index = 0;
            while (true) {
                if (index >= this.timeSlots.size()) {
                    break;
                }
                // Exact, case-sensitive match against each slot; for slots ["9-11", "11-13"] and
                // selected "11-13" the index is 1.
                if (this.delivery.getSelected_time().equals(this.timeSlots.get(index))) {
                    selectedIndex = index;
                    break;
                }
                index++;
            }
        }
        ArrayList arrayList = this.timeSlots;
        // toArray into CharSequence[] requires every slot to be a CharSequence, such as a String.
        CharSequence[] items = (CharSequence[]) arrayList.toArray(new CharSequence[arrayList.size()]);
        AlertDialog.Builder dialogBuilder = null;
        // From API 21 the Material light alert theme is applied; older versions use the activity's
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= 21) {
            dialogBuilder = new AlertDialog.Builder(this.fragment.activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialogBuilder = new AlertDialog.Builder(this.fragment.activity);
        }
        dialogBuilder.setSingleChoiceItems(items, selectedIndex, new TimeSlotDialogListener(this));
        dialogBuilder.create().show();
    }
}
