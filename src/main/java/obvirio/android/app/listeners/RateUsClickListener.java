/*
 * Opens the app's store listing from the more page by adding the package name to a store base URL
 * string, then plays a slide transition and tracks and flushes events.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import obvirio.android.app.util.CrashReporter;

class RateUsClickListener implements View.OnClickListener {
    final MorePageFragment fragment;

    RateUsClickListener(MorePageFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        CrashReporter.recordError("MorPg-layout_rate_us-setOnClickListener");
        Intent rateUsIntent = new Intent("android.intent.action.VIEW", Uri.parse(this.fragment.getString(obvirio.android.app.R.string.play_store_base_url) + this.fragment.getActivity().getPackageName()));
        this.fragment.startActivity(rateUsIntent);
        // Has to follow startActivity, because it overrides the transition of the activity that
        // was just started.
        this.fragment.getActivity().overridePendingTransition(obvirio.android.app.R.anim.slide_in_right, obvirio.android.app.R.anim.slide_out_left);
        this.fragment.trackAndFlushEvents();
    }
}
