/*
 * Handles taps on the filter category list of FilterActivity2. Choosing a different category swaps
 * the value list to that category's values and clears the search box. Tapping the category that is
 * already selected changes nothing, and errors go to ErrorReportTask.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.widget.AdapterView;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.FilterModel;

class FilterItemClickListener
    implements AdapterView.OnItemClickListener
{
    final FilterActivity2 activity;

    FilterItemClickListener( FilterActivity2 activity1 )
    {
        super();
        activity = activity1;
    }

    public void onItemClick( AdapterView<?> adapterview, View view, int i1, long l )
    {
        try
        {
            // Skipping an unchanged position avoids rebuilding the value adapter and wiping the
            // user's query.
            if( activity.selectedPosition != i1 )
            {
                FilterModel filtermodel = (FilterModel)activity.filters.get( i1 );
                activity.updateEnabledValues( filtermodel );
                activity.valueAdapter = activity.new FilterValueAdapter( filtermodel );
                activity.valueListView.setAdapter( activity.valueAdapter );
                // selectedPosition is updated before notifyDataSetChanged, so the category list
                // redraws with the new selection.
                activity.selectedPosition = i1;
                activity.modelAdapter.notifyDataSetChanged();
                // Passing false clears the search text without submitting a query.
                activity.searchView.setQuery( "", false );
            }
        }
        catch( Exception exception )
        {
            (new ErrorReportTask( activity, exception, "YOUR_APP_ID", "YOUR_APP_SECRET", FilterItemClickListener.class.getSimpleName() )).execute( new String[0] );
        }
    }
}
