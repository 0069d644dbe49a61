/*
 * Copies each text change of an address form input into the value of the form field at the same
 * index, so the form model follows what the user types.
 */
package obvirio.android.app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import privaza.android.baselib.model.FormModel;

class FormTextWatcher implements TextWatcher {
    final AddressFormSheet fragment;
    final int index;

    FormTextWatcher(AddressFormSheet fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((FormModel) this.fragment.formFields.get(this.index)).setValue(s.toString());
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
    }
}
