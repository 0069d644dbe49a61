/*
 * Copies a form field's text into the activity's form model while the user types. Only
 * onTextChanged acts: each change writes the field's whole current text to the form field at the
 * given index in activity.formFields.
 */
package obvirio.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the value of one address form field up to date.
 */
class EditAddressFieldWatcher implements TextWatcher {

    final EditAddressActivity activity;
    /**
     * Position of the watched field in activity.formFields; it is fixed when the watcher is built.
     */
    final int index;

    EditAddressFieldWatcher(EditAddressActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, so the stored value always equals the full current text of the
        // field, not just the changed part.
        activity.formFields.get(index).setValue(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
