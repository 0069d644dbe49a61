/*
 * Keeps one login form field in step with its text input: on each change, the whole current text
 * is stored as the value of the entry at the given index in formFields. That index must stay
 * within formFields, or the update throws.
 */
package obvirio.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

class LoginFormTextWatcher implements TextWatcher {
    final  LoginRegisterActivity activity;
    final  int index;

    LoginFormTextWatcher( LoginRegisterActivity activity, int n) {
        this.activity = activity;
        this.index = n;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }

    public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        ( this.activity.formFields.get(this.index)).setValue(charSequence.toString());
    }
}
