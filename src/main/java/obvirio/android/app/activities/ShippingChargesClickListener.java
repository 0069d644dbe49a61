/*
 * Retry handler for the shipping charges screen. It hides the error layout. Online, it shows an
 * opaque white progress layout and sends message 44 tagged with the shipping_charge_id string.
 * Offline, it hides the content and shows the check-internet error. The retry animation runs
 * either way.
 */
package obvirio.android.app.activities;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

class ShippingChargesClickListener
    implements View.OnClickListener
{

    final ShippingChargesActivity activity;

    ShippingChargesClickListener( ShippingChargesActivity shippingchargesactivity )
    {
        super();
        activity = shippingchargesactivity;
    }

    public void onClick( View view )
    {
        activity.errorLayout.setVisibility( 8 );
        if( activity.appConfigManager.isOnline() )
        {
            activity.errorLayout.setVisibility( 8 );
            activity.progressLayout.setVisibility( 0 );
            // -1 is opaque white, so the progress layout covers the content beneath it.
            activity.progressLayout.setBackgroundColor( -1 );
            Bundle bundle = new Bundle();
            // The TAG value is the shipping_charge_id string resource, resolved through
            // getResources.
            bundle.putSerializable( "TAG", activity.getResources().getString( R.string.shipping_charge_id ) );
            activity.sendMessage( 44, bundle );
        } else
        {
            activity.contentLayout.setVisibility( 8 );
            activity.showError( activity.getString( R.string.check_internet ) );
        }
        view.startAnimation( activity.retryAnimation );
    }
}
