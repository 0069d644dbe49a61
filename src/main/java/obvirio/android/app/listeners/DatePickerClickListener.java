/*
 * Opens a delivery date picker for a cart's local-delivery section. It starts at the previously
 * chosen date when dateText parses, otherwise at today. The chosen date goes to
 * DeliveryDateListener, which receives this listener and through it reaches the stored delivery
 * model, fields, integration and progress bar. Earlier days are blocked by setting the picker's
 * minimum date to the current moment.
 */
package obvirio.android.app.listeners;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.Calendar;

import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel;

class DatePickerClickListener implements View.OnClickListener {
    final CartFragment2 owner;
    final String dateText;
    final CartLocalDeliveryModel deliveryModel;
    final EditText dateField;
    final IntegrationsModel integrations;
    final ProgressBar progressBar;
    final EditText slotField;

    DatePickerClickListener(CartFragment2 owner, String dateText, CartLocalDeliveryModel deliveryModel,
        EditText dateField, IntegrationsModel integrations,
        ProgressBar progressBar, EditText slotField) {
        this.owner = owner;
        this.dateText = dateText;
        this.deliveryModel = deliveryModel;
        this.dateField = dateField;
        this.integrations = integrations;
        this.progressBar = progressBar;
        this.slotField = slotField;
    }

    @Override
    public void onClick(View view) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        if (!TextUtils.isEmpty(dateText)) {
            try {
                // Three slash-separated numbers set year, month and day, with the month shifted
                // down by one because Calendar months start at 0; a middle part of 3 gives 2. Any
                // other part count keeps today. A non-numeric part throws, and any fields parsed
                // before it are kept.
                String[] slices = dateText.split("/");
                int slicesSize = 3;
                if (slices.length == slicesSize) {
                    year = Integer.parseInt(slices[0]);
                    month = Integer.parseInt(slices[1]) - 1;
                    day = Integer.parseInt(slices[2]);
                }
            } catch (Exception e) {

            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(owner.activity,
            new DeliveryDateListener(this), year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // The minimum sits one second before now, so today stays selectable and earlier days are
        // disabled.
        long now = System.currentTimeMillis() - 1000;
        datePicker.setMinDate(now);
        datePickerDialog.show();
    }
}
