/*
 * Confirm-button handler that removes the item described by modelJson through GiftCardRemover,
 * passing a bundle with the remove tag and the JSON. It routes the outcome to a
 * ShippingUpdateListener, which also receives the dialog so it can close it.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.checkout.GiftCardRemover;

// Sends the remove request for the given model
class RemoveItemListener implements DialogInterface.OnClickListener {
    final CheckoutSummaryFragment owner;
    final String modelJson;

    RemoveItemListener(CheckoutSummaryFragment owner, String modelJson) {
        this.owner = owner;
        this.modelJson = modelJson;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", owner.getString(R.string.remove));
            bundle.putString(owner.getString(R.string.tag_model_json), modelJson);
            // Any exception while building or starting the removal is swallowed.
            new GiftCardRemover(-1, null, owner.activity.getApplicationContext(), bundle, new ShippingUpdateListener(this, dialog)).removeGiftCard();
        } catch (Exception e) {
        }
    }
}
