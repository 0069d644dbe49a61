/*
 * Fills an address form from a chosen Place. Each entry in formFields whose input type is
 * postal_code, administrative_area_level_1 or locality has its value copied into the matching form
 * row: the child of fragment.formContainer whose tagged FormModel id is zipcode, state or city.
 * For each matched row, both the visible widget and the tagged model are updated. When no zipcode
 * row was filled from the place, a Geocoder reverse lookup on the place's coordinates supplies the
 * zip code, falling back to the field's default values. It reads and writes views, so it has to
 * run on the thread that owns them.
 */
package obvirio.android.app.listeners;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.libraries.places.api.model.Place;
import com.mikelau.croperino.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import privaza.android.baselib.model.CountryModel;
import privaza.android.baselib.model.FormModel;

class AddressFormFiller implements Runnable {
    /**
     * Place-derived values; only each value's input type and value are read, the map keys are
     * ignored.
     */
    final HashMap<String, FormModel> formFields;
    final Place place;
    final AddressFormSheet fragment;

    AddressFormFiller(AddressFormSheet addressFormSheet, HashMap<String, FormModel> formFields, Place place) {
        this.fragment = addressFormSheet;
        this.formFields = formFields;
        this.place = place;
    }

    @Override
    public void run() {

        // Set only when a postal_code entry actually reached a zipcode row. It decides whether the
        // geocoder fallback below runs, so a postal_code entry with no zipcode row still triggers
        // the lookup.
        boolean foundZipCode = false;

        for (Map.Entry<String, FormModel> entry : this.formFields.entrySet()) {

            FormModel f = entry.getValue();
            View view;
            // Copy the place's postal code, state and city into the matching form fields.
            switch (f.getInput_type()) {

                case "postal_code":

                    // Scans every row rather than stopping at the first match, so every row with
                    // id zipcode receives the value.
                    for (int i = 0; i < fragment.formContainer.getChildCount(); i++) {
                        view = fragment.formContainer.getChildAt(i);
                        FormModel formModel = (FormModel) view.getTag();
                        if (formModel != null) {
                            switch (formModel.getId()) {

                                case "zipcode":
                                    EditText txtInputZipcode = view.findViewById(R.id.edittext);
                                    txtInputZipcode.setText(f.getValue());
                                    // Writing the tagged model as well as the EditText keeps the
                                    // form's stored value in step with what is shown.
                                    formModel.setValue(f.getValue());
                                    foundZipCode = true;
                                    break;

                            }
                        }
                    }


                    break;

                case "administrative_area_level_1":

                    for (int i = 0; i < fragment.formContainer.getChildCount(); i++) {
                        view = fragment.formContainer.getChildAt(i);
                        FormModel formModel = (FormModel) view.getTag();
                        if (formModel != null) {
                            switch (formModel.getId()) {

                                case "state":

                                    // With a loaded state list, the row is a spinner and the state
                                    // whose name equals the place's value exactly is selected by
                                    // its index; a value matching states.get(3) selects position
                                    // 3, and no match leaves the selection unchanged. Without a
                                    // list, the row is a free-text field.
                                    if (fragment.states != null && fragment.states.size() > 0) {
                                        for (int st = 0; st < fragment.states.size(); st++) {
                                            CountryModel model = fragment.states.get(st);
                                            if (model.getName().equals(f.getValue())) {
                                                Spinner spinnerStates = view.findViewById(R.id.spinner);
                                                spinnerStates.setSelection(st);
                                                // Leaves only the state search loop; the outer scan
                                                // over rows carries on.
                                                break;
                                            }
                                        }
                                    } else {
                                        EditText txtInputZipcode = view.findViewById(R.id.edittext);
                                        txtInputZipcode.setText(f.getValue());
                                        formModel.setValue(f.getValue());
                                    }


                                    break;

                            }
                        }
                    }


                    break;

                case "locality":

                    for (int i = 0; i < fragment.formContainer.getChildCount(); i++) {
                        view = fragment.formContainer.getChildAt(i);
                        FormModel formModel = (FormModel) view.getTag();
                        if (formModel != null) {
                            switch (formModel.getId()) {

                                case "city":
                                    EditText txtInputCity = view.findViewById(R.id.edittext);
                                    txtInputCity.setText(f.getValue());
                                    formModel.setValue(f.getValue());
                                    // Focus moves to the filled city field and the soft keyboard
                                    // is then hidden, so the keyboard does not pop up over the
                                    // form.
                                    txtInputCity.requestFocus();
                                    InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(txtInputCity.getWindowToken(), 0);

                                    break;

                            }
                        }
                    }


                    break;


            }
        }


        // No postal code came with the place: look it up from its coordinates.
        if (!foundZipCode) {
            // Any geocoder or I/O failure lands in the empty catch below and leaves the zip field
            // untouched. So does an empty result list, where get(0) throws.
            try {
                Geocoder geocoder = new Geocoder(fragment.getActivity(), Locale.getDefault());
                // Asks for at most one address, so only results.get(0) is ever consulted.
                List<Address> results = geocoder.getFromLocation(place.getLatLng().latitude, place.getLatLng().longitude, 1);
                if (results.get(0).getPostalCode() != null) {
                    for (int i = 0; i < fragment.formContainer.getChildCount(); i++) {
                        View view = fragment.formContainer.getChildAt(i);
                        FormModel formModel = (FormModel) view.getTag();
                        if (formModel != null) {
                            switch (formModel.getId()) {

                                case "zipcode":
                                    EditText txtInputZipcode = view.findViewById(R.id.edittext);
                                    txtInputZipcode.setText(results.get(0).getPostalCode());
                                    formModel.setValue(results.get(0).getPostalCode());
                                    InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(txtInputZipcode.getWindowToken(), 0);
                                    break;

                            }
                        }
                    }
                } else {
                    // The address came back without a postal code, so each zipcode row gets its
                    // model's default values instead.
                    for (int i = 0; i < fragment.formContainer.getChildCount(); i++) {
                        View view = fragment.formContainer.getChildAt(i);
                        FormModel formModel = (FormModel) view.getTag();
                        if (formModel != null) {
                            switch (formModel.getId()) {

                                case "zipcode":
                                    EditText txtInputZipcode = view.findViewById(R.id.edittext);
                                    txtInputZipcode.setText(formModel.getDefault_values());
                                    formModel.setValue(formModel.getDefault_values());
                                    InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(txtInputZipcode.getWindowToken(), 0);
                                    break;

                            }
                        }
                    }
                }

            } catch (Exception e) {
            }
        }

    }
}
