/*
 * Click handler for an order detail line on the payment screen. When online it shows the
 * remove-gift-card warning popup for that item; otherwise it shows a connectivity toast.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.OrderDetailsItemModel;

class PaymentItemClickListener implements View.OnClickListener {

    /**
     * The item's name is what identifies the gift card to the warning popup.
     */
    final OrderDetailsItemModel item;
    final PaymentOptionsActivity activity;

    PaymentItemClickListener(PaymentOptionsActivity parent, OrderDetailsItemModel item1) {
        super();
        activity=parent;
        item=item1;
    }

    @Override
    public void onClick(View v) {
        if (activity.appConfigManager.isConnected()) {
            activity.showRemoveGiftCardWarningPopup(
                    item.getName()
            );
        } else {
            activity.showToast(activity.getString(R.string.check_internet));
        }
    }
}
