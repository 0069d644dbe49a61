/*
 * Text watcher bound to one field of GuestLoginActivity's form: on every text change it copies the
 * field's full current text into the FormModel at fieldIndex in activity.formModels. This keeps
 * the model in step with the input as the user types.
 */
package obvirio.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

import privaza.android.baselib.model.FormModel;

class GuestLoginFieldWatcher implements TextWatcher {
    final GuestLoginActivity activity;
    final int fieldIndex;

    GuestLoginFieldWatcher(GuestLoginActivity activity, int fieldIndex) {
        this.activity = activity;
        this.fieldIndex = fieldIndex;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int s, int start,
                                  int before) {

    }

    @Override
    public void onTextChanged(CharSequence userInput, int start,
                              int before, int count) {
        int position = fieldIndex;
        // fieldIndex must be a valid index into formModels, and that entry must be a FormModel, or
        // this line throws.
        FormModel model = (FormModel) activity.formModels.get(position);
        model.setValue(userInput.toString());
    }
}
