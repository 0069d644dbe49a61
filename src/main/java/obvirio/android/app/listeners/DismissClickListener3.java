/*
 * Click handler that closes the adapter's owning checkout-complete fragment, but only while that
 * fragment's dialog is showing.
 */
package obvirio.android.app.listeners;

import android.view.View;

class DismissClickListener3 implements View.OnClickListener {

    final CheckoutCompleteFragment2.CheckoutAdapter owner;

    DismissClickListener3(CheckoutCompleteFragment2.CheckoutAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.fragment.getDialog().isShowing()) {
            owner.fragment.dismiss();
        }
    }
}
