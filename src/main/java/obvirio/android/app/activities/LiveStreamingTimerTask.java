/*
 * Timer task that calls sendLogoutMessage when the device is online and the live-stream activity
 * has at least one product. It runs on the Timer's background thread, not the UI thread, and
 * ignores any exception.
 */
package obvirio.android.app.activities;

import java.util.TimerTask;

class LiveStreamingTimerTask extends TimerTask
{

    final LiveStreamingActivity activity;

    LiveStreamingTimerTask( LiveStreamingActivity activity1 )
    {
        super();
        activity = activity1;
    }

    public void run()
    {
        try
        {
            if( activity.appInfoProvider.isOnline() && activity.products.size() > 0 )
            {
                activity.sendLogoutMessage();
            }
        }
        catch( Exception exception )
        {
        }
    }
}
