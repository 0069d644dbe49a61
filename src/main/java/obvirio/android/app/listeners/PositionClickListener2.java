/*
 * Forwards a click on a payment option row to the adapter's click handler, together with the row
 * position that was fixed when the listener was created.
 */
package obvirio.android.app.listeners;

import android.view.View;

class PositionClickListener2 implements View.OnClickListener {
    final PaymentFragment.PaymentOptionsAdapter adapter;
    final int position;

    PositionClickListener2(PaymentFragment.PaymentOptionsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public void onClick(View v) {
        adapter.clickHandler.onItemClick(v, this.position);
    }
}
