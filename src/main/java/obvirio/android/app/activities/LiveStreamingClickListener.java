/*
 * Retry handler for the live-stream error screen. Online, it hides the error layout (8 is
 * View.GONE) and calls checkStreamHooks to try again. Offline, it only shows a no-internet toast
 * and leaves the error layout visible.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

class LiveStreamingClickListener
    implements View.OnClickListener
{

    final LiveStreamingActivity activity;

    LiveStreamingClickListener( LiveStreamingActivity livestreamingactivity )
    {
        super();
        activity = livestreamingactivity;
    }

    public void onClick( View view )
    {
        if( activity.appInfoProvider.isOnline() )
        {
            activity.errorLayout.setVisibility( 8 );
            activity.checkStreamHooks();
        } else
        {
            activity.showToast( activity.getString( R.string.internet_unavailble ) );
        }
    }
}
