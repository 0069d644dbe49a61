package privaza.android.baselib.customView;

import android.view.View;

/**
 * Hides the search bar of the home screen while the list scrolls down and shows it again on the way up.
 */
public class HideOnScrollListener extends ScrollHideListener {

    /**
     * All hide and show behaviour is in ScrollHideListener; this only passes the view.
     */
    public HideOnScrollListener(View view) {
        super(view);
    }
}
