/*
 * Callback for the retry button's API validation. When the call succeeds and the address form has
 * fields, it runs the form's local validation; failures are ignored.
 */
package obvirio.android.app.listeners;

import privaza.android.baselib.listener.ResponseListener;

class ListRefreshCallback implements ResponseListener {
    final RetryClickListener5 fragment;

    ListRefreshCallback(RetryClickListener5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object errobj) {

    }

    @Override
    public void onSuccess(Object result) {
        // Reaches the form through the retry listener's own fragment field.
        if (fragment.fragment.formFields != null && fragment.fragment.formFields.size() > 0) {
            fragment.fragment.validateFields();
        }
    }
}
