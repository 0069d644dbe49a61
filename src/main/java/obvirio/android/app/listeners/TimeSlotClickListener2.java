/*
 * Handles a pick in the time-slot dialog opened by TimeSlotPickerClickListener. The slot text is
 * reworded, and only a slot that differs from the stored time updates the input, the delivery
 * model and the integration value, and clears any input error. The dialog is dismissed in every
 * case.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.mikelau.croperino.R;

class TimeSlotClickListener2 implements DialogInterface.OnClickListener {

    final TimeSlotPickerClickListener owner;

    TimeSlotClickListener2(TimeSlotPickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every "to" is replaced, even inside words: "10 AM to 12 PM" becomes "10 AM and 12 PM".
        String selectedSlot = ((String) owner.timeSlots.get(which)).replace("to", "and");
        // Picking the slot that is already stored changes nothing.
        if (TextUtils.isEmpty(owner.deliveryModel.getSelected_time())
                || !selectedSlot.equals(owner.deliveryModel.getSelected_time())) {
            owner.timeInput.setText(selectedSlot);
            owner.deliveryModel.setSelected_time(selectedSlot);
            // The integration value pairs date and slot, for example "<date> between 10 AM and 12
            // PM".
            owner.integrations.setValue(owner.deliveryModel.getSelected_date() + " between " + selectedSlot);
            // The error is cleared and the text turned black only when an error is currently
            // shown.
            if (!TextUtils.isEmpty(owner.inputLayout.getError())) {
                owner.inputLayout.setErrorEnabled(false);
                owner.inputLayout.setError(null);
                owner.timeInput.setTextColor(ContextCompat.getColor(owner.owner.activity, R.color.black));
            }
        }
        // The dialog closes whether or not the selection changed.
        dialog.dismiss();
    }
}
