/*
 * Keeps an integration field's model in step with its text input. On each change it clears any
 * error shown on the layout and stores the whole current text as the model's value.
 */
package obvirio.android.app.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import privaza.android.baselib.model.IntegrationsModel;

class FieldTextWatcher implements TextWatcher {
    final CartFragment2 owner;
    final IntegrationsModel model;
    final TextInputLayout layout;

    FieldTextWatcher(CartFragment2 owner, TextInputLayout layout, IntegrationsModel model) {
        this.owner = owner;
        this.layout = layout;
        this.model = model;
    }

    @Override

    public void afterTextChanged(Editable s) {
    }

    @Override

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The error is cleared only when one is showing, so the first keystroke after a failed
        // check removes the message.
        if (!TextUtils.isEmpty(layout.getError())) {

            layout.setErrorEnabled(false);

            layout.setError(null);

        }
        model.setValue(s.toString());
    }
}
