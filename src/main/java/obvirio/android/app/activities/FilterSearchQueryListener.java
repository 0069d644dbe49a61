/*
 * Filters the filter activity's value list by label as the search text changes. A submit returns
 * false, which leaves the SearchView's default handling in place.
 */
package obvirio.android.app.activities;

import android.widget.SearchView;

class FilterSearchQueryListener
    implements SearchView.OnQueryTextListener
{

    final FilterActivity2 activity;

    FilterSearchQueryListener( FilterActivity2 activity1 )
    {
        super();
        activity = activity1;
    }

    public boolean onQueryTextChange( String s )
    {
        try
        {
            activity.valueAdapter.filterByLabel( s );
        }
        catch( Exception exception ) { }
        // Returns true for every change, so each change counts as handled even when filterByLabel
        // threw.
        return true;
    }

    public boolean onQueryTextSubmit( String s )
    {
        return false;
    }
}
