/*
 * Keeps one address form field's stored value in step with its text box. Each text change copies
 * the whole current text into the entry of EditAddressActivity's formFields at the index fixed at
 * construction.
 */
package obvirio.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

class AddressFieldTextWatcher implements TextWatcher {
    final EditAddressActivity activity;
    final int index;

    AddressFieldTextWatcher(EditAddressActivity editAddressActivity, int indexCounter) {
        this.activity = editAddressActivity;
        this.index = indexCounter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Runs on every edit, so the stored value follows the visible text. index must still point
        // at the same field in formFields, or a different entry is overwritten.
        activity.formFields.get(index).setValue(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
