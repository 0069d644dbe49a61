/*
 * Saves the time slot picked in a list dialog into the delivery model, the input field and the
 * integration value, then closes the dialog.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.mikelau.croperino.R;

class TimeSlotDialogListener implements DialogInterface.OnClickListener {
    final TimeSlotClickListener owner;

    TimeSlotDialogListener(TimeSlotClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each "to" in the slot text becomes "and", so a slot of 9 to 11 is stored as 9 and 11,
        // and the integration value reads the selected date followed by "between 9 and 11".
        String selectedSlot = ((String) owner.timeSlots.get(which)).replace("to", "and");
        // Picking the same slot again changes nothing, but the dialog still closes.
        if (TextUtils.isEmpty(owner.delivery.getSelected_time())
                || !selectedSlot.equals(owner.delivery.getSelected_time())) {
            //entered time not matching with existing one
            owner.input.setText(selectedSlot);
            owner.delivery.setSelected_time(selectedSlot);
            owner.integration.setValue(owner.delivery.getSelected_date() + " between " + selectedSlot);
            // A previous validation error is cleared and the text reset to black only when an
            // error was set.
            if (!TextUtils.isEmpty(owner.inputLayout.getError())) {
                owner.inputLayout.setErrorEnabled(false);
                owner.inputLayout.setError(null);
                owner.input.setTextColor(ContextCompat.getColor(owner.fragment.activity, R.color.black));
            }
        }
        dialog.dismiss();
    }
}
