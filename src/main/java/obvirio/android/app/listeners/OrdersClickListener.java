/*
 * Opens TrackOrderActivity from the profile page's My Orders row, applies the enter/exit
 * transition, and records a My Order Viewed event under the profile screen source. A marker string
 * is passed to CrashReporter.recordError first.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.activities.TrackOrderActivity;
import obvirio.android.app.util.CrashReporter;

class OrdersClickListener implements View.OnClickListener {
    final ProfileFragment2 fragment;

    OrdersClickListener(ProfileFragment2 owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError("ProPg-myOrderRelativeLayout-setOnClickListener");
        Intent intentOrder = new Intent(this.fragment.getActivity(), TrackOrderActivity.class);
        this.fragment.startActivity(intentOrder);
        this.fragment.getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
        this.fragment.trackEvent(this.fragment.activity.getString(R.string.tag_source_screen_my_profile), "My Order Viewed");
    }
}
