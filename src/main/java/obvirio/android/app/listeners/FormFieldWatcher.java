/*
 * Text watcher that copies each edit of an address form field into its FormModel.
 */
package obvirio.android.app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import privaza.android.baselib.model.FormModel;

class FormFieldWatcher implements TextWatcher {
    final AddressFormSheet fragment;
    final FormModel model;

    FormFieldWatcher(AddressFormSheet fragment, FormModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change and stores the whole current text, not a diff; typing "ab" sets "a"
        // and then "ab".
        model.setValue(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
