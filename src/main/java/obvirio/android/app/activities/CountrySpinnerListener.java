/*
 * Reacts to a country chosen in the address form's spinner by storing the country name in one form
 * field, then rebuilding the "state" field to suit that country. When the country has provinces,
 * the state field becomes a required drop-down whose list starts with a placeholder entry carrying
 * the field's label. Otherwise it becomes an optional, emptied text field. Form fields and the
 * views in formContainer share indexes, so the rebuilt view goes back at the same position. Any
 * exception is reported through ErrorReportTask and printed.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.CountryModel;

class CountrySpinnerListener implements AdapterView.OnItemSelectedListener {
    final EditAddressActivity activity;
    final ArrayList countries;
    final int formIndex;

    CountrySpinnerListener(EditAddressActivity addressActivity, ArrayList arrayList, int position) {
        this.activity = addressActivity;
        this.countries = arrayList;
        this.formIndex = position;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        try {
            // position indexes the countries list directly, so the spinner's entries must line up
            // one to one with this list.
            CountryModel country = (CountryModel) countries.get(position);

            activity.formFields.get(formIndex).setValue(country.getName());
            // The province list is stored on the activity before createDropDown is called below.
            activity.states = country.getProvinces();
            if (activity.states != null && activity.states.size() > 0) {
                for (int i = 0; i < activity.formFields.size(); i++) {
                    if (activity.formFields.get(i).getId().equalsIgnoreCase("state")) {
                        CountryModel dummyCountry = new CountryModel();
                        dummyCountry.setName(activity.formFields.get(i).getLabel());
                        // The placeholder is inserted only when the first entry's name differs
                        // from the label, so a list that already starts with it does not get a
                        // second one.
                        if (!activity.states.get(0).getName().equalsIgnoreCase(activity.formFields.get(i).getLabel())) {
                            activity.states.add(0, dummyCountry);
                        }
                        activity.formFields.get(i).setRequired(true);
                        // Removing and re-adding at i relies on view i in formContainer belonging
                        // to form field i.
                        activity.formContainer.removeViewAt(i);
                        View spinnerstateView = activity.createDropDown(i, "state");
                        activity.formContainer.addView(spinnerstateView, i);
                        // Only the first field whose id is "state" is rebuilt.
                        break;
                    }
                }
            } else {
                for (int i = 0; i < activity.formFields.size(); i++) {
                    if (activity.formFields.get(i).getId().equalsIgnoreCase("state")) {
                        // Clearing the value drops any state picked for the previous country, and
                        // the field is no longer required.
                        activity.formFields.get(i).setValue("");
                        activity.formFields.get(i).setRequired(false);
                        activity.formContainer.removeViewAt(i);
                        View stateView = activity.createTextField(i);
                        activity.formContainer.addView(stateView, i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            (new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", activity.getClass().getSimpleName()))
                    .execute();
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
