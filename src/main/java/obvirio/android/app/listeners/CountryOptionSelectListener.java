/*
 * Keeps a country field in the address form in step with its dropdown by storing the chosen
 * country name in the form field at the given index.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import privaza.android.baselib.model.CountryModel;
import privaza.android.baselib.model.FormModel;

class CountryOptionSelectListener implements AdapterView.OnItemSelectedListener {
    final AddressFormSheet fragment;
    final int index;
    final ArrayList countries;

    CountryOptionSelectListener(AddressFormSheet fragment, int index, ArrayList countries2) {
        this.fragment = fragment;
        this.index = index;
        this.countries = countries2;
    }

    public void onItemSelected(AdapterView<?> adapterView, View spinnerView, int selectionIndex, long id) {
        try {
            // Position 0 is treated as the unselected prompt and clears the value, so the
            // countries list is expected to hold a placeholder there.
            if (selectionIndex == 0) {
                ((FormModel) this.fragment.formFields.get(this.index)).setValue("");
            } else {
                CountryModel country = (CountryModel) this.countries.get(selectionIndex);
                // Validation runs only when the sheet has validation rules loaded, and it happens
                // before the new name is stored.
                if (this.fragment.formValidation != null) {
                    this.fragment.validateThroughApi(this.index, (FormModel) this.fragment.formFields.get(this.index), null);
                }
                ((FormModel) this.fragment.formFields.get(this.index)).setValue(country.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
