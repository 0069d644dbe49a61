/*
 * Keeps one LoginRegisterActivity form model in step with its text field. On every text change,
 * the field's whole current text is written to the FormModel at the stored index in formFields.
 */
package obvirio.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

import privaza.android.baselib.model.FormModel;

/**
 * TextWatcher for form field in LoginRegisterActivity that updates FormModel value.
 */
class LoginFormFieldTextWatcher implements TextWatcher {

    final LoginRegisterActivity activity;
    final int index;

    LoginFormFieldTextWatcher(LoginRegisterActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // In onTextChanged, s is the full current text and not just the inserted part, so the
        // model holds the complete string after each keystroke or paste.
        FormModel model = activity.formFields.get(index);
        model.setValue(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
