/*
 * Handles the OK button in the checkout-complete list. It records a fixed breadcrumb through
 * CrashReporter, then dismisses the dialog fragment if its dialog is showing.
 */
package obvirio.android.app.listeners;

import android.view.View;

import obvirio.android.app.util.CrashReporter;

class OkClickListener implements View.OnClickListener {
    final CheckoutCompleteFragment2.CheckoutAdapter owner;

    OkClickListener(CheckoutCompleteFragment2.CheckoutAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        CrashReporter.recordError("LSCHK-ok_button-setOnClickListener");
        if (owner.fragment.getDialog().isShowing()) {
            owner.fragment.dismiss();
        }
    }
}
