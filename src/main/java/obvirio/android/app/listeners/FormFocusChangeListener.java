/*
 * Runs API validation for one address form field when the field loses focus.
 */
package obvirio.android.app.listeners;

import android.view.View;

import privaza.android.baselib.model.FormModel;

class FormFocusChangeListener implements View.OnFocusChangeListener {
    final AddressFormSheet sheet;
    final int position;
    final FormModel formModel;

    /**
     * position and formModel identify the field passed to validateThroughApi; the third argument
     * is always null.
     */
    FormFocusChangeListener(AddressFormSheet sheet, int position, FormModel formModel) {
        this.sheet = sheet;
        this.position = position;
        this.formModel = formModel;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus does nothing. A set pendingSubmit suppresses exactly one blur validation
        // and is cleared instead, so the next blur validates again.
        if (!hasFocus) {
            if (!sheet.pendingSubmit)
                sheet.validateThroughApi(position, formModel, null);
            else
                sheet.pendingSubmit = false;
        }
    }
}
