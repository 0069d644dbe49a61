/*
 * Click handler for the local-delivery time field of the cart. It opens a single-choice dialog
 * over the time slots, preselecting the slot equal to the stored selected time. Picks go to
 * TimeSlotClickListener2, which reads this listener's fields to update the input, the delivery
 * model and the integration value.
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

class TimeSlotPickerClickListener implements View.OnClickListener {

    final EditText timeInput;
    final CartFragment owner;
    final TextInputLayout inputLayout;
    final ArrayList timeSlots;
    final CartLocalDeliveryModel deliveryModel;
    final IntegrationsModel integrations;

    TimeSlotPickerClickListener(CartFragment owner, final CartLocalDeliveryModel model, final ArrayList timeSlots, EditText timeInput, final IntegrationsModel integrations, TextInputLayout inputLayout) {
        this.owner = owner;
        this.deliveryModel = model;
        this.timeSlots = timeSlots;
        this.timeInput = timeInput;
        this.integrations = integrations;
        this.inputLayout = inputLayout;
    }

    @Override
    public void onClick(View v) {
        // -1 tells the dialog that no item is preselected.
        int checkedItem = -1;
        if (!TextUtils.isEmpty(deliveryModel.getSelected_time())) {
            // The first slot equal to the stored time is checked; with no match, none is.
            for (int i = 0; i < timeSlots.size(); i++) {
                if (deliveryModel.getSelected_time().equals(timeSlots.get(i))) {
                    checkedItem = i;
                    break;
                }
            }
        }
        // Every element of timeSlots must be a CharSequence, or the copy into this array throws
        // ArrayStoreException.
        CharSequence[] slots = (CharSequence[]) timeSlots.toArray(new CharSequence[timeSlots.size()]);
        AlertDialog.Builder builder;
        // Lollipop and later use the Material light alert theme; older versions use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(owner.activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(owner.activity);
        }
        builder.setSingleChoiceItems(slots, checkedItem, new TimeSlotClickListener2(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
