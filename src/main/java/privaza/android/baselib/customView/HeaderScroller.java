package privaza.android.baselib.customView;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the home screen for the header (toolbar) of its activity.
 */
public class HeaderScroller extends RecyclerView.OnScrollListener {

    /**
     * Final strong reference to the activity for this listener's whole lifetime.
     */
    private final Activity activity;

    public HeaderScroller(Activity activity) {
        this.activity = activity;
    }
}
