/*
 * Opens the shopping cart from the product list's custom cart menu. It logs a breadcrumb, builds a
 * JSON feature descriptor and launches MainActivityContainer with it, sliding the new screen in
 * from the right. Any exception while building the descriptor or launching the screen is sent to
 * an ErrorReportTask, so it does not escape the click.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;
import obvirio.android.app.util.CrashReporter;

class CartMenuClickListener
    implements View.OnClickListener
{

    final ProductActivity activity;

    CartMenuClickListener( ProductActivity productactivity )
    {
        super();
        activity = productactivity;
    }

    public void onClick( View view )
    {
        try
        {
            CrashReporter.recordError( "PLPg-cart_custom_menu_textView-setOnClickListener" );
            JSONObject jsonobject = new JSONObject();
            // feature_name is resolved by the activity's configHelper from the config_shop_cart
            // string, and container_id is fixed at "2".
            jsonobject.put( "feature_name", activity.configHelper.getFeatureName( activity.getString( R.string.config_shop_cart ) ) );
            jsonobject.put( "container_id", "2" );
            Intent intent = new Intent( activity.getApplicationContext(), MainActivityContainer.class );
            // The descriptor travels as a String extra under feature_details, not as a JSONObject,
            // so the receiving screen gets serialized JSON text.
            intent.putExtra( "feature_details", jsonobject.toString() );
            activity.startActivity( intent );
            activity.overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
        }
        catch( Exception exception )
        {
            (new ErrorReportTask( activity, exception, "YOUR_APP_ID", "YOUR_APP_SECRET", CartMenuClickListener.class.getSimpleName() )).execute( new String[0] );
        }
    }
}
