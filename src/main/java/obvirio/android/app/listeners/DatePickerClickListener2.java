/*
 * Opens a date picker for local delivery on click. The picker starts from the date stored in
 * dateText when that text parses, and from today otherwise. The picked date goes to a
 * LocalDeliveryDateListener, which keeps a reference back to this object to reach the cart
 * fragment, delivery model, fields and progress bar held here.
 */
package obvirio.android.app.listeners;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.Calendar;

import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel;

//OnClickListener - Date Picker
class DatePickerClickListener2 implements View.OnClickListener {
    final CartFragment owner;
    final CartLocalDeliveryModel deliveryModel;
    final EditText dateField;
    final IntegrationsModel integrations;
    final ProgressBar progressBar;
    final EditText timeField;
    final String dateText;


    DatePickerClickListener2(CartFragment owner, String dateText, CartLocalDeliveryModel deliveryModel, EditText dateField, IntegrationsModel integrations, ProgressBar progressBar, EditText timeField) {
        this.owner = owner;
        this.dateText = dateText;
        this.deliveryModel = deliveryModel;
        this.dateField = dateField;
        this.integrations = integrations;
        this.progressBar = progressBar;
        this.timeField = timeField;
    }

    @Override
    public void onClick(View view) {
        Calendar newCalendar = Calendar.getInstance();
        int year = newCalendar.get(Calendar.YEAR);
        int month = newCalendar.get(Calendar.MONTH);
        int date = newCalendar.get(Calendar.DATE);
        // dateText is read as year/month/day. Text without exactly three slash-separated parts
        // keeps today's values.
        if (!TextUtils.isEmpty(dateText)) {
            try {
                String[] dateParts = dateText.split("/");
                if (dateParts.length == 3) {
                    // If a part fails to parse, the parts parsed before it keep their new values.
                    // For example, a valid year with a bad month mixes the stored year with
                    // today's month and day.
                    year = Integer.parseInt(dateParts[0]);
                    // Calendar months are zero-based, so a stored month of 1 becomes index 0.
                    month = Integer.parseInt(dateParts[1]) - 1;
                    date = Integer.parseInt(dateParts[2]);
                }
            } catch (Exception e) {
            }
        }
        DatePickerDialog dialogue = new DatePickerDialog(owner.activity, new LocalDeliveryDateListener(this), year, month, date);
        // Setting the minimum just before the current time blocks past days but keeps today
        // selectable.
        dialogue.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialogue.show();
    }
}
