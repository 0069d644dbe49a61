package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.support.response.Customer;
import obvirio.android.app.util.AppUtils;

/**
 * Click listener that shows a wait dialog and adds the order's items to the cart.
 */
class OrderTrackClickListener implements View.OnClickListener {

    final TrackOrderActivity.OrderAdapter holder;
    final Customer.CollectionItem item;

    OrderTrackClickListener(TrackOrderActivity.OrderAdapter holder, Customer.CollectionItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (holder.activity.progressDialog == null) {
            holder.activity.progressDialog = AppUtils.INSTANCE.createMessageDialog(holder.activity,
                    holder.activity.getString(R.string.please_wait), holder.activity.getLayoutInflater());
        }
        holder.activity.progressDialog.show();
        TrackOrderActivity.addItemsToCart(holder.activity, item);
    }
}
