/*
 * Reacts to a country choice in the address form sheet by storing the country name and then
 * rebuilding the state field according to whether the country has provinces. The first form field
 * with id "state" has its view removed and replaced at the same position. The replacement is
 * either a plain optional text field or a required dropdown of the provinces, and the new view is
 * tagged with its form model. The sheet's counter tells the first selection apart from later ones,
 * and focus moves past the country field only on later selections. Form views and form fields are
 * expected to share positions.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Iterator;

import privaza.android.baselib.model.CountryModel;
import privaza.android.baselib.model.FormModel;

class CountrySelectListener implements AdapterView.OnItemSelectedListener {
    final AddressFormSheet fragment;
    final ArrayList countries;
    final int index;
    final FormModel formField;

    CountrySelectListener(AddressFormSheet fragment, ArrayList countries2, int index, FormModel formField) {
        this.fragment = fragment;
        this.countries = countries2;
        this.index = index;
        this.formField = formField;
    }

    public void onItemSelected(AdapterView<?> adapterView, View spinnerView, int selectionIndex, long id) {
        try {
            // Counts selections; the first call leaves counter at 1, so the focus change below
            // happens only from the second call on.
            this.fragment.counter++;
            CountryModel selectedCountry = (CountryModel) this.countries.get(selectionIndex);
            if (this.fragment.formValidation != null) {
                this.fragment.validateThroughApi(this.index, this.formField, null);
            }
            ((FormModel) this.fragment.formFields.get(this.index)).setValue(selectedCountry.getName());
            this.fragment.states = selectedCountry.getProvinces();
            if (this.fragment.states == null || this.fragment.states.size() <= 0) {
                // No provinces: replace the state field with a plain, optional text field
                Iterator it = this.fragment.formFields.iterator();
                int j = 0;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (((FormModel) it.next()).getId().equalsIgnoreCase("state")) {
                        ((FormModel) this.fragment.formFields.get(j)).setValue("");
                        ((FormModel) this.fragment.formFields.get(j)).setRequired(false);
                        this.fragment.pendingSubmit = true;
                        // The child at position j is taken to be the state field's view, since
                        // form fields and container children are indexed alike.
                        this.fragment.formContainer.removeViewAt(j);
                        View customView = this.fragment.createTextField(j);
                        customView.setTag(this.fragment.formFields.get(j));
                        this.fragment.formContainer.addView(customView, j);
                        this.fragment.pendingSubmit = true;
                        if (this.fragment.counter > 1) {
                            // Focus moves to the view after the country field; for a country field
                            // at index 4 that is child 5.
                            this.fragment.formContainer.getChildAt(this.index + 1).requestFocus();
                        }
                        return;
                    } else {
                        j++;
                    }
                }
            } else {
                // Provinces available: replace the state field with a required dropdown
                Iterator it2 = this.fragment.formFields.iterator();
                int j2 = 0;
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    } else if (((FormModel) it2.next()).getId().equalsIgnoreCase("state")) {
                        FormModel stateFormField = (FormModel) this.fragment.formFields.get(j2);
                        CountryModel temp = new CountryModel();
                        temp.setName(stateFormField.getLabel());
                        // Puts a prompt entry named after the field label at the top of the
                        // provinces unless the first province already has that name, so repeated
                        // selections do not stack prompts.
                        if (!this.fragment.states.get(0).getName().equalsIgnoreCase(((FormModel) this.fragment.formFields.get(j2)).getLabel())) {
                            this.fragment.states.add(0, temp);
                        }
                        // Unlike the text-field branch, a province list makes the state required.
                        stateFormField.setRequired(true);
                        this.fragment.formContainer.removeViewAt(j2);
                        View customView2 = this.fragment.createDropdownField(j2, "state");
                        customView2.setTag(stateFormField);
                        this.fragment.formContainer.addView(customView2, j2);
                        if (this.fragment.counter > 1) {
                            this.fragment.formContainer.getChildAt(this.index + 1).requestFocus();
                        }
                        return;
                    } else {
                        j2++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
