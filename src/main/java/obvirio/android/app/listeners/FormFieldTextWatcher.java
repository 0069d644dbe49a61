/*
 * Copies the text of a watched field into a FormModel on every change, so the model always holds
 * the field's current text.
 */
package obvirio.android.app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import privaza.android.baselib.model.FormModel;

class FormFieldTextWatcher implements TextWatcher {
    final AddressFormSheet formHolder;
    final FormModel formModel;

    FormFieldTextWatcher(AddressFormSheet addressFormSheet, FormModel formModel) {
        this.formHolder = addressFormSheet;
        this.formModel = formModel;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // s is the whole new text, so each change replaces the value entirely; the other two
        // callbacks do nothing.
        formModel.setValue(s.toString());
    }
}
