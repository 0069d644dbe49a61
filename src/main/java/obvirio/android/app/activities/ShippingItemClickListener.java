/*
 * Per-item click handler on the shipping charges screen. Online, it asks the activity to show the
 * remove-gift-card warning for the bound item's name. Offline, it shows a check-internet alert.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.OrderDetailsItemModel;

class ShippingItemClickListener
    implements View.OnClickListener
{

    final ShippingChargesActivity activity;
	/**
	 * Captured when the listener is built, and only its name is used.
	 */
	final OrderDetailsItemModel item;

	ShippingItemClickListener(ShippingChargesActivity activity, OrderDetailsItemModel item)
    {
        super();
        this.activity = activity;
        this.item = item;
    }

    public void onClick( View view )
    {
        if( activity.appConfigManager.isOnline())
        {
            activity.showRemoveGiftCardWarning(item.getName());
            
        } else
        {
            activity.showAlert(activity.getString( R.string.check_internet ) );
        }
    }
}
