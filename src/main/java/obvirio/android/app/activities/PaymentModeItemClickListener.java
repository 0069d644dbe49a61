/*
 * Marks the tapped payment mode as selected. It logs a breadcrumb with the position, stores the
 * position as the adapter's selectedPosition and redraws the list. PaymentOptionsPayNowListener
 * later reads the same selectedPosition to choose which payment flow to start.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.widget.AdapterView;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.PaymentOptionsModel;
import obvirio.android.app.util.CrashReporter;

class PaymentModeItemClickListener
    implements AdapterView.OnItemClickListener
{

    final PaymentOptionsActivity activity;

    PaymentModeItemClickListener( PaymentOptionsActivity paymentoptionsactivity )
    {
        super();
        activity = paymentoptionsactivity;
    }

    public void onItemClick( AdapterView<?> adapterview, View view, int i, long l )
    {
        try
        {
            // The breadcrumb ends with the tapped index; position 2, for example, gives
            // "...-position-2".
            CrashReporter.recordError( ( new StringBuilder() ).append( "PayMPg-payment_mode_listview-setOnItemClickListener-position-" ).append( i ).toString() );
            // Replaces the adapter's previous selection, including its starting -1, with the
            // tapped position.
            activity.paymentModesAdapter.selectedPosition = i;
            activity.paymentModesAdapter.notifyDataSetChanged();
            PaymentOptionsModel paymentoptionsmodel = activity.paymentModesAdapter.paymentOptions.get( activity.paymentModesAdapter.selectedPosition );
        }
        catch( Exception exception )
        {
            (new ErrorReportTask( activity, exception, "YOUR_APP_ID", "YOUR_APP_SECRET", PaymentModeItemClickListener.class.getSimpleName() )).execute( new String[0] );
        }
    }
}
