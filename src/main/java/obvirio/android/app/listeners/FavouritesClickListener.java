/*
 * Opens the favourites screen from the profile page. It builds a feature_details JSON holding the
 * feature name, container id 6 and a favourite flag, and starts MainActivityContainer with it as a
 * string extra. It then applies the enter/exit animation, tells the host to switch to the
 * favourite tab, and records a Favorites Viewed event. Any exception is reported through
 * ErrorReportTask with the context's class name.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;
import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.util.CrashReporter;

class FavouritesClickListener implements View.OnClickListener {
    final ProfileFragment2 fragment;

    FavouritesClickListener(ProfileFragment2 owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            CrashReporter.recordError("ProPg-favRelativeLayout-setOnClickListener");
            JSONObject obj = new JSONObject();
            obj.put("feature_name", this.fragment.activity.getString(R.string.app_title_favourite));
            obj.put("container_id", "6");
            obj.put("favourite", true);
            Intent intent = new Intent(this.fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
            intent.putExtra("feature_details", obj.toString());
            fragment.startActivity(intent);
            // Called right after startActivity so the custom transition applies to this launch.
            fragment.getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
            fragment.host.onLink(fragment.getResources().getString(R.string.config_shop_profile), "change_tab_to_favourite");
            fragment.trackEvent(fragment.activity.getString(R.string.tag_source_screen_my_profile), "Favorites Viewed");

        } catch (Exception e) {
            new ErrorReportTask(fragment.activity, e, "YOUR_APP_ID", "YOUR_API_SECRET", fragment.getContext().getClass().getSimpleName()).execute();
        }
    }
}
