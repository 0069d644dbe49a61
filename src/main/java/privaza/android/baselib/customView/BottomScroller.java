package privaza.android.baselib.customView;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the home screen for the bottom bar of its activity.
 */
public class BottomScroller extends RecyclerView.OnScrollListener {

    /**
     * Final strong reference to the activity, held as long as this listener lives.
     */
    private final Activity activity;

    public BottomScroller(Activity activity) {
        this.activity = activity;
    }
}
