/*
 * Starts payment for the mode picked in the payment list. It needs a selection (selectedPosition
 * -1 means none) and a connection, and shows a toast when either is missing. It then tracks the
 * choice and branches on the option id. Credit card opens CardDetailsActivity for a result, and
 * web checkout is handed to openWebCheckout. Android Pay either shows an info message or swaps the
 * pay button for the Android Pay button. An id that matches none of these stops after tracking.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.PaymentOptionsModel;
import obvirio.android.app.util.CrashReporter;

class PaymentOptionsPayNowListener
    implements View.OnClickListener
{

    final PaymentOptionsActivity activity;

    PaymentOptionsPayNowListener( PaymentOptionsActivity paymentoptionsactivity )
    {
        super();
        activity = paymentoptionsactivity;
    }

    public void onClick( View view )
    {
        // PaymentModeItemClickListener replaces the -1 no-selection value with a real index when a
        // row is tapped.
        if( activity.paymentModesAdapter.selectedPosition != -1 ){
        	 if( activity.appInfoProvider.isOnline() ){
        		 try
                 {
                     PaymentOptionsModel paymentoptionsmodel = activity.paymentModesAdapter.paymentOptions.get( activity.paymentModesAdapter.selectedPosition );
                     // The breadcrumb records the chosen option's id, not its list position.
                     CrashReporter.recordError( ( new StringBuilder() ).append( "PayMPg-pay_now_button-setOnClickListener-id-" ).append( paymentoptionsmodel.getId() ).toString() );
                     activity.trackPaymentSelected( paymentoptionsmodel );
                     // Ids are compared, ignoring case, against localized string resources, so
                     // those resource values decide which branch an option reaches.
                     if( paymentoptionsmodel.getId().equalsIgnoreCase( activity.getString( R.string.credit_card ) ) )
                     {
                         Intent intent = new Intent( activity.getApplicationContext(), CardDetailsActivity.class );
                         String s;
                         // The address extra is added only when a shipping address exists, and it
                         // is passed as Gson JSON text rather than as an object.
                         if( activity.shippingAddress != null )
                         {
                             Gson gson = new Gson();
                             s = gson.toJson( activity.shippingAddress );
                             intent.putExtra( activity.getString( R.string.address ), s );
                         }
                         intent.putExtra( activity.getString( R.string.tag_payment_model ), paymentoptionsmodel );
                         intent.putExtra( activity.getString( R.string.tag_is_from_buy_now ), activity.fromBuyNow );
                         // The card screen's result comes back to this activity's onActivityResult
                         // with request code 201.
                         activity.startActivityForResult( intent, 201 );
                         activity.overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
                     } else if( paymentoptionsmodel.getId().equalsIgnoreCase( activity.getString( R.string.others_web ) ) )
                     {
                         activity.openWebCheckout( paymentoptionsmodel );
                     } else if( paymentoptionsmodel.getId().equalsIgnoreCase( activity.getString( R.string.android_pay ) ) )
                     {
                         Intent intent1 = activity.getPackageManager().getLaunchIntentForPackage( activity.getPackageName() );
                         // The launcher activity's class name decides the Android Pay branch: a
                         // name containing PreviewMainActivity gets only an info message.
                         if( intent1.getComponent().getClassName().contains( "PreviewMainActivity" ) )
                         {
                             String s1 = activity.getString( R.string.msg_android_pay_info );
                             activity.showAndroidPayInfoMessage( s1 );
                         } else
                         {
                             // Swaps the pay buttons: the regular pay button is hidden (8 is GONE)
                             // and the Android Pay button shown (0 is VISIBLE) in its place.
                             activity.payButton.setVisibility( 8 );
                             activity.androidPayButton.setVisibility( 0 );
                         }
                     }
                 }
                 catch( Exception exception )
                 {
                     (new ErrorReportTask( activity, exception, "YOUR_APP_ID", "YOUR_APP_SECRET", PaymentOptionsPayNowListener.class.getSimpleName() )).execute( new String[0] );
                 }
             } else
             {
                 activity.showToast( activity.getResources().getString( R.string.check_internet ) );
             }
        } else {
        	activity.showToast( activity.getResources().getString( R.string.select_payment_mode ) );
        }
        
    }
}
