/*
 * Handles the date chosen in a local delivery date picker. When the picked date differs from the
 * stored one, it writes the new date into the field and the delivery model and asks the cart
 * fragment to send a local_delivery request. It then resets the time field, the chosen time and
 * the time list. Picking the same date again changes nothing.
 */
package obvirio.android.app.listeners;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;

import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;

//DatePickerDialog Date Changed Callback
class LocalDeliveryDateListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerClickListener2 owner;

    LocalDeliveryDateListener(DatePickerClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar(view.getYear(), view.getMonth(), view.getDayOfMonth());
        String monthName = DateFormat.format("MMM", gregorianCalendar.getTime()).toString();
        // The date is built as year, month plus one and day joined by slashes, with no zero
        // padding, which is the form DatePickerClickListener2 parses back. Month index 0 becomes
        // 1.
        String date = year + "/" + (month + 1) + "/" + day;
        //request for time only if user has changed date
        if (TextUtils.isEmpty(owner.deliveryModel.getSelected_display_date()) || !owner.deliveryModel.getSelected_display_date().equals(date)) {
            // selected_date holds a display form made of the weekday name, month abbreviation, day
            // and year, with a trailing space. selected_display_date keeps the slash form used in
            // the comparison above.
            String actualDate = DateFormat.format("EEE", gregorianCalendar.getTime()).toString() + " " + monthName + " " + day + " " + year + " ";
            owner.dateField.setText(date);
            owner.deliveryModel.setSelected_date(actualDate);
            owner.deliveryModel.setSelected_display_date(date);
            Bundle data = new Bundle();
            data.putString("TAG", owner.owner.getString(R.string.cart));
            data.putString(owner.owner.getString(R.string.type), "local_delivery");
            data.putSerializable("local_delivery", owner.integrations);
            owner.owner.sendRequest4(59, data);
            // The progress bar shows while the request runs, and the time field stays disabled
            // with its prompt text and no drawables.
            owner.progressBar.setVisibility(View.VISIBLE);
            owner.timeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            owner.timeField.setText(owner.owner.getString(R.string.select_time_text));
            owner.timeField.setEnabled(false);
            owner.deliveryModel.setSelected_time("");
            owner.integrations.setValue("");
            ArrayList<String> timeList = owner.deliveryModel.getTimeListArrayList();
            // The existing time list is cleared in place, so anything holding the same list sees
            // it emptied.
            if (timeList != null && timeList.size() > 0) {
                timeList.clear();
            }
        }

    }
}
