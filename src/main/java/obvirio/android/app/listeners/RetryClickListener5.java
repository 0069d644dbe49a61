/*
 * Retry button handler for the address form. With a validation config it validates through the API
 * and then runs local checks via ListRefreshCallback; otherwise it runs local validation directly
 * when fields exist.
 */
package obvirio.android.app.listeners;

import android.view.View;

class RetryClickListener5 implements View.OnClickListener {
    final AddressFormSheet fragment;

    RetryClickListener5(AddressFormSheet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.formValidation != null) {
            fragment.validateThroughApi(-1, null, new ListRefreshCallback(this));
        } else if (fragment.formFields != null && fragment.formFields.size() > 0) {
            fragment.validateFields();
        }
    }
}
