/*
 * Opens the app's store page from the dialog's positive button.
 */
package obvirio.android.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mikelau.croperino.R;

class RateAppClickListener implements View.OnClickListener {

    final DialogShowListener parent;

    RateAppClickListener(DialogShowListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        final String appPackageName = parent.activity.getPackageName(); // getPackageName() from Context or Activity object
        try {
            // The market scheme opens the store app; if no activity can handle it, the catch opens
            // a web address built from the play_store string plus the package name.
            parent.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            parent.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parent.activity.getString(R.string.play_store) + appPackageName)));
        }
    }
}
