/*
 * Click handler on MorePageFragment that logs the contact-us action and then opens
 * ContactUsActivity with a slide-in transition.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.activities.ContactUsActivity;

class ContactClickListener implements View.OnClickListener {
    final MorePageFragment fragment;

    ContactClickListener(MorePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackFeatureAnalytics(fragment.getString(R.string.tag_analytics_action_contact_us));
        // Built from the clicked view's application context but started through the fragment.
        Intent intent = new Intent(v.getContext().getApplicationContext(), ContactUsActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
