/*
 * Broadcast receiver that shows the "extra_details" string from an incoming intent in an alert
 * dialog on the wrapped BaseActivity.
 */
package obvirio.android.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExtraDetailsReceiver extends BroadcastReceiver {

    final BaseActivity target;

    ExtraDetailsReceiver(BaseActivity target) {
        this.target = target;
    }


    @Override
    public void onReceive(Context context, Intent intent) {


        try {

            // Intents without that extra are ignored, and any exception while reading or showing
            // the text is caught and dropped.
            if (intent.hasExtra("extra_details")) {
                String extra_details = intent.getStringExtra("extra_details");

                target.showAlertDialog(extra_details);
            }


        }catch (Exception e){

        }

    }
}
