/*
 * Forwards each tap on a FilterActivity2 list row to the model adapter's refreshItem. Any
 * exception is reported through ErrorReportTask.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.widget.AdapterView;

import privaza.android.baselib.analytics.ErrorReportTask;

class FilterListItemClickListener
    implements AdapterView.OnItemClickListener
{

    final FilterActivity2 activity;

    FilterListItemClickListener( FilterActivity2 activity1 )
    {
        super();
        activity = activity1;
    }

    public void onItemClick( AdapterView<?> adapterview, View view, int i1, long l )
    {
        try
        {
            // The tapped position i1 is passed as is, and refreshItem alone decides what the tap
            // changes in that row.
            activity.modelAdapter.refreshItem( i1 );
        }
        catch( Exception exception )
        {
            (new ErrorReportTask( activity, exception, "YOUR_APP_ID", "YOUR_APP_SECRET", FilterListItemClickListener.class.getSimpleName() )).execute( new String[0] );
        }
    }
}
