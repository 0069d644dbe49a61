/*
 * Confirm handler for a removal dialog on the payment options screen. It sends message 35 carrying
 * the remove string as TAG together with the captured code. It then shows the loading layout on a
 * transparent background.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;

class RemoveItemDialogListener2
    implements android.content.DialogInterface.OnClickListener
{
    final String code;
    final PaymentOptionsActivity activity;

    RemoveItemDialogListener2( PaymentOptionsActivity paymentoptionsactivity, String s )
    {
        super();
        activity = paymentoptionsactivity;
        // The code is fixed when the dialog's listener is created, and it is what the message
        // names for removal.
        code = s;
    }

    public void onClick( DialogInterface dialoginterface, int i )
    {
        try
        {
            Bundle bundle = new Bundle();
            // TAG is stored with putSerializable although it is a String, and Bundle.getString can
            // still read it back.
            bundle.putSerializable( "TAG", activity.getString( R.string.remove ) );
            bundle.putString( activity.getString( R.string.tag_code ), code );
            activity.sendMessage( 35, bundle );
            activity.loadingLayout.setVisibility( 0 );
            // 0 is a fully transparent color, so the screen behind stays visible under the loading
            // layout.
            activity.loadingLayout.setBackgroundColor( 0 );
        }
        catch( Exception exception )
        {
            new ErrorReportTask( activity, exception, "YOUR_APP_ID", "YOUR_APP_SECRET", RemoveItemDialogListener2.class.getSimpleName() );
        }
    }
}
