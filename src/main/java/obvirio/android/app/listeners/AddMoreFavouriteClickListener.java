/*
 * Click handler on the cart screen that opens MainActivityContainer on the favourites feature and
 * passes the cart total along. It logs a breadcrumb, builds a JSON description of the feature,
 * then starts the activity with a slide transition. Any exception is sent to ErrorReportTask
 * instead of being rethrown, so a bad click cannot crash the screen.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;
import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.util.CrashReporter;

class AddMoreFavouriteClickListener implements View.OnClickListener {
    final CartFragment2 fragment;

    AddMoreFavouriteClickListener(CartFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            CrashReporter.recordError("CarPg-add_more_faviourite_listener-OnClickListener");
            JSONObject containerJson = new JSONObject();
            containerJson.put("feature_name", fragment.getString(obvirio.android.app.R.string.label_favorite));
            // container_id is stored as the string "6", not as a number, and favourite as a
            // boolean.
            containerJson.put("container_id", "6");
            containerJson.put("favourite", true);
            Intent intent = new Intent(fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
            // The fragment's totalAmount is read when the click happens, so the latest cart total
            // is sent.
            intent.putExtra("payment_amount", fragment.totalAmount);
            intent.putExtra("feature_details", containerJson.toString());
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(obvirio.android.app.R.anim.slide_in_right, obvirio.android.app.R.anim.slide_out_left);

        } catch (Exception ex) {
            // Exceptions raised anywhere in the block, including a detached fragment whose
            // getActivity is null, are reported in the background.
            new ErrorReportTask(fragment.getActivity(), ex,
                    "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    AddMoreFavouriteClickListener.class.
                            getSimpleName()).execute();

        }
    }
}
