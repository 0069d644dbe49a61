/*
 * Opens the favourites screen from the profile page. Each click builds a JSON feature description
 * and starts MainActivityContainer with it. Any exception while building the JSON or starting the
 * activity goes to ErrorReportTask instead of reaching the caller.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;
import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.util.CrashReporter;

class WishListLayoutClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    WishListLayoutClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            CrashReporter.recordError("ProPg-wishListLayout-setOnClickListener");
            JSONObject containerJson = new JSONObject();
            containerJson.put("feature_name", fragment.getString(R.string.label_favorite));
            containerJson.put("container_id", "6");
            containerJson.put("favourite", true);
            Intent intent = new Intent(fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
            // The receiving screen gets the JSON as a string: the favourite label as feature_name,
            // container_id "6" (a string, not a number) and the favourite flag true.
            intent.putExtra("feature_details", containerJson.toString());
            fragment.startActivity(intent);
        } catch (Exception ex) {
            new ErrorReportTask(fragment.getActivity(), ex, "YOUR_APP_ID", "YOUR_API_KEY", WishListLayoutClickListener.class.getSimpleName()).execute();
        }
    }
}
