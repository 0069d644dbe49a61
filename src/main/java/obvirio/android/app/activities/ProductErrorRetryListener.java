/*
 * Retry handler for the product list's error screen. It hides the empty layout and, when online,
 * shows the progress bar and reloads. A LIMESPOT-sourced list sends message 59 with the layout's
 * id, an optional type and the PLP source screen, and any other source sends message 12 with an
 * empty bundle. Offline, it shows the error state again with a check-internet message. The retry
 * animation plays on the clicked view in every case.
 */
package obvirio.android.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class ProductErrorRetryListener
    implements View.OnClickListener
{

    final ProductActivity activity;

    ProductErrorRetryListener( ProductActivity activity1 )
    {
        super();
        activity = activity1;
    }

    public void onClick( View view )
    {
        CrashReporter.recordError( "PLPg-error_screen_retry_btn" );
        activity.emptyLayout.setVisibility( 8 );
        if( activity.appInfoProvider.isOnline() )
        {
            activity.progressBar.setVisibility( 0 );
            // sourceTag is the receiver of equals here, so it has to be non-null.
            if( activity.sourceTag.equals( "LIMESPOT" ) )
            {
                Bundle bundle = new Bundle();
                bundle.putString( "TAG", "LIMESPOT" );
                // The type entry is left out when extra details are empty, so the handler finds no
                // type key rather than an empty value.
                if( !TextUtils.isEmpty( activity.layoutModel.getExtra_details() ) )
                {
                    bundle.putString( activity.getString( R.string.type ), activity.layoutModel.getExtra_details() );
                }
                bundle.putString( "ID", activity.layoutModel.getId() );
                bundle.putString( activity.getString( R.string.tag_analytics_macro_source_screen ), activity.getString( R.string.source_screen_plp ) );
                activity.sendMessage( 59, bundle );
            } else
            {
                Bundle bundle1 = new Bundle();
                activity.sendMessage( 12, bundle1 );
            }
        } else
        {
            activity.progressBar.setVisibility( 8 );
            activity.showErrorState( activity.getString( R.string.check_internet ) );
        }
        // Placed after both branches so the button animates whether or not a reload was sent.
        view.startAnimation( activity.retryAnimation );
    }
}
