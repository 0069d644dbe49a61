/*
 * Switches the product list between grid and list layouts from the options menu, records the mode
 * in gridMode and refreshes the list.
 */
package obvirio.android.app.activities;

import android.view.MenuItem;

class GridListMenuItemListener
    implements MenuItem.OnMenuItemClickListener
{

    final ProductActivity activity;

    GridListMenuItemListener( ProductActivity productactivity )
    {
        super();
        activity = productactivity;
    }

    public boolean onMenuItemClick( MenuItem menuitem )
    {
        // The check ignores case, and any title other than "grid_view" selects the list layout.
        if( menuitem.getTitle().toString().equalsIgnoreCase( "grid_view" ) )
        {
            activity.recyclerView.setLayoutManager( activity.gridLayoutManager );
            activity.gridMode = true;
            activity.refreshProductList( true );
        } else
        {
            activity.recyclerView.setLayoutManager( activity.listLayoutManager );
            activity.gridMode = false;
            activity.refreshProductList( true );
        }
        // Rebuilding the options menu lets it reflect the new gridMode. Returning false leaves the
        // click unconsumed for other menu handlers.
        activity.invalidateOptionsMenu();
        return false;
    }
}
