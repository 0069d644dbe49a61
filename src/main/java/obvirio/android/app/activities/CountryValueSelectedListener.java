/*
 * Writes a spinner choice into one address form field. Position 0 clears the value. Any other
 * position stores the name of the CountryModel at that same position in the given list. Errors are
 * reported through ErrorReportTask and printed.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.CountryModel;

class CountryValueSelectedListener implements AdapterView.OnItemSelectedListener {
    final EditAddressActivity activity;
    final int formIndex;
    final ArrayList countries;

    CountryValueSelectedListener(EditAddressActivity editAddressActivity, int indexSelected,
                                 ArrayList arrayList) {
        this.activity = editAddressActivity;
        this.formIndex = indexSelected;
        this.countries = arrayList;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        try {
            // Position 0 counts as no choice, so the field is stored as an empty string rather
            // than the name of entry 0.
            if (position == 0) {
                activity.formFields.get(formIndex).setValue("");

            } else {
                // The list must be indexed like the spinner, since the spinner position is used
                // directly.
                CountryModel country = (CountryModel) countries.get(position);
                activity.formFields.get(formIndex).setValue(country.getName());
            }
        } catch (Exception e) {
            (new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", activity.getClass().getSimpleName())).execute();
            e.printStackTrace();
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
