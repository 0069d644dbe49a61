/*
 * Keeps a cart integration field's model in step with its text input: after every edit the model
 * takes the whole current text, and any error on the layout is cleared.
 */
package obvirio.android.app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import privaza.android.baselib.model.IntegrationsModel;

class IntegrationFieldWatcher implements TextWatcher {
    final CartFragment owner;
    final TextInputLayout inputLayout;
    final IntegrationsModel model;

    IntegrationFieldWatcher(CartFragment owner, TextInputLayout inputLayout, IntegrationsModel model) {
        this.owner = owner;
        this.inputLayout = inputLayout;
        this.model = model;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        inputLayout.setError(null);
        // Disabling the error as well removes the space the layout reserved for the error text.
        inputLayout.setErrorEnabled(false);
        model.setValue(s.toString());
    }
}
