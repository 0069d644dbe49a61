package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.tasks.ShopifyRequest;

// Sends the remove request for the given model
class RemoveItemListener implements DialogInterface.OnClickListener {
    final CheckoutFragment owner;
    final String modelJson;

    RemoveItemListener(CheckoutFragment owner, String modelJson) {
        this.owner = owner;
        this.modelJson = modelJson;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", owner.getString(R.string.remove));
            bundle.putString(owner.getString(R.string.tag_model_json), modelJson);
            new ShopifyRequest(-1, null, owner.activity.getApplicationContext(), bundle, new ShippingUpdateListener(this, dialog)).execute();
        } catch (Exception e) {
        }
    }
}
