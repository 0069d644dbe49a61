/*
 * Toggles CartFragment's order details container between shown and gone on each tap.
 */
package obvirio.android.app.listeners;

import android.view.View;

class ShippingClickListener implements View.OnClickListener {
    final CartFragment owner;

    ShippingClickListener(CartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when the container is null; any state other than VISIBLE, such as
        // INVISIBLE, becomes VISIBLE.
        if (owner.orderDetailsContainer != null) {
            owner.orderDetailsContainer.setVisibility(owner.orderDetailsContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
