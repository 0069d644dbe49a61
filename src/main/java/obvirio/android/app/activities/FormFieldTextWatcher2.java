/*
 * Copies each text change from one login or register form field into the FormModel at a fixed
 * position in the activity's formFields list, so that model holds the field's latest text.
 */
package obvirio.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

import privaza.android.baselib.model.FormModel;

/**
 * TextWatcher that stores a LoginRegisterActivity form field's text in its FormModel.
 */
class FormFieldTextWatcher2 implements TextWatcher {

    final LoginRegisterActivity activity;
    final int index;

    FormFieldTextWatcher2(LoginRegisterActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The index is fixed at construction, so if formFields is rebuilt or reordered, this
        // watcher writes into whatever model now sits at that position.
        FormModel model = activity.formFields.get(index);
        model.setValue(s.toString());
    }

    @Override public void afterTextChanged(Editable s) {}
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
