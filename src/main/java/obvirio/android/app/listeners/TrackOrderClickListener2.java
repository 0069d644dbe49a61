/*
 * Opens the order tracking screen from the profile page after recording a breadcrumb, with a
 * right-to-left slide and a screen-view event tagged with the orders source string.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.activities.TrackOrderActivity;
import obvirio.android.app.util.CrashReporter;

class TrackOrderClickListener2 implements View.OnClickListener {
    final ProfileFragment fragment;

    TrackOrderClickListener2(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        CrashReporter.recordError("ProPg-relative_order_view_more-setOnClickListener");
        Intent intent = new Intent(this.fragment.getActivity(), TrackOrderActivity.class);
        this.fragment.startActivity(intent);
        // Runs right after startActivity so that the slide applies to the order screen.
        this.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        this.fragment.trackScreenView(this.fragment.activity.getString(R.string.tag_source_screen_orders));
    }
}
