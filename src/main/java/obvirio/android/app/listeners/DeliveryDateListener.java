/*
 * Handles the user's choice of delivery date for DatePickerClickListener. A date equal to the one
 * already selected is ignored. A new date is written to the date field and the delivery model,
 * then sent to the activity as request 59 for local delivery. It also clears the chosen time,
 * since a time picked for the old date no longer applies.
 */
package obvirio.android.app.listeners;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.mikelau.croperino.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

class DeliveryDateListener implements DatePickerDialog.OnDateSetListener {

    final DatePickerClickListener host;

    DeliveryDateListener(DatePickerClickListener listener) {
        host = listener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar myCal = new GregorianCalendar(new Locale("en"));
        // The picker's month is zero-based, as Calendar expects, so it goes in unchanged.
        myCal.set(view.getYear(), view.getMonth(), view.getDayOfMonth());
        String month = new SimpleDateFormat("MMM", Locale.ENGLISH).format(myCal.getTime()).toString();
        // Adds 1 to the zero-based month for display, so month index 2 shows as 3; no part is
        // zero-padded.
        String displayDate = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
        String date = "";
        // The comparison uses the display string, so picking the same day again leaves the time
        // slot and the model untouched.
        if (!TextUtils.isEmpty(host.deliveryModel.getSelected_display_date()) && host.deliveryModel.getSelected_display_date().equals(displayDate)) {
            return;
        } else {
            // English weekday abbreviation, month abbreviation, day and year, each followed by a
            // space, including a trailing one.
            date = new SimpleDateFormat("EEE", Locale.ENGLISH).format(myCal.getTime()) + " " + month + " " + dayOfMonth + " " + year + " ";
        }
        host.dateField.setText(String.valueOf(displayDate));
        host.deliveryModel.setSelected_date(date);
        host.deliveryModel.setSelected_display_date(displayDate);
        Bundle args = new Bundle();
        args.putString("TAG", host.owner.getString(R.string.cart));
        args.putString(host.owner.getString(R.string.type), "local_delivery");
        // The integrations object travels with the request under the "local_delivery" extra.
        args.putSerializable("local_delivery", host.integrations);

        host.owner.sendToActivity(59, args);
        host.progressBar.setVisibility(View.VISIBLE);
        // Resets the time selection in the UI, in the model and in the integrations value.
        host.slotField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        host.slotField.setText(host.owner.getString(R.string.select_time_text));
        host.slotField.setEnabled(false);
        host.deliveryModel.setSelected_time("");
        host.integrations.setValue("");
        ArrayList<String> localDeliveryTimeList = host.deliveryModel.getTimeListArrayList();
        // Empties the existing list in place, so any other holder of the same list sees it
        // cleared.
        if (localDeliveryTimeList != null && localDeliveryTimeList.size()>0) {
            localDeliveryTimeList.clear();
        }
    }
}
