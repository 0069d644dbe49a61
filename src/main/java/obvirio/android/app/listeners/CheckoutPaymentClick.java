/*
 * A tap asks the summary fragment's callback to open the checkout payment-option page with an
 * empty bundle; the callback must be non-null here.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.view.View;

class CheckoutPaymentClick implements View.OnClickListener {
    final CheckoutSummaryFragment page;

    CheckoutPaymentClick(CheckoutSummaryFragment fragment) {
        page = fragment;
    }

    @Override
    public void onClick(View v) {
        page.callback.onEvent("checkout_payment_option_page", new Bundle());
    }
}
