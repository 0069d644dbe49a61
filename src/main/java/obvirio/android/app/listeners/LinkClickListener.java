/*
 * Click handler for a More page info row described by a JSON object. When the object has a url and
 * its link_type equals the external webview string, the URL opens in a Custom Tab styled with the
 * theme's toolbar color and back icon. Any other link type opens the generic container screen with
 * the whole JSON nested as elements_json and container id "3". Objects without a url do nothing,
 * and any exception goes to the error report task.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;

import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.util.CrashReporter;

class LinkClickListener implements View.OnClickListener {
    final MorePageFragment fragment;
    final JSONObject json;

    LinkClickListener(MorePageFragment fragment, JSONObject json) {
        this.fragment = fragment;
        this.json = json;
    }

    @Override
    public void onClick(View v) {

        try {
            // Records a marker string with the crash reporter before the tap is handled.
            CrashReporter.recordError("MorPg-infoView-setOnClickListener");
            if (json.has("url")) {
                String url = json.getString("url");
                // link_type is read with getString, so a url without link_type throws a
                // JSONException and ends in the catch.
                if (json.getString("link_type").equals(fragment.getString(R.string.external_webview))) {
                    // The Custom Tab opens the theme helper's appendBrowsingOnApp result, not the
                    // raw url.
                    Uri webpage = Uri.parse(fragment.themeHelper.appendBrowsingOnApp(url));
                    androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
                    builder.setToolbarColor(fragment.themeHelper.getToolbarColor());
                    builder.setShowTitle(true);
                    Bitmap backButton = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.ic_ab_back);
                    builder.setCloseButtonIcon(backButton);
                    builder.enableUrlBarHiding();
                    androidx.browser.customtabs.CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.launchUrl(fragment.getActivity(), webpage);
                    // Applies the slide transition right after launch, the same pair used for the
                    // in-app container branch.
                    fragment.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    JSONObject json_object = new JSONObject();
                    // A missing title falls back to an empty feature name; {url,
                    // link_type:"internal"} yields feature_name "".
                    if (json.has("title")) {
                        json_object.put("feature_name", json.getString("title"));
                    } else {
                        json_object.put("feature_name", "");
                    }
                    json_object.put("container_id", "3");
                    json_object.put("elements_json", json);
                    // The Intent is built with the application context, but the activity starts
                    // it, so no new-task flag is needed.
                    Intent activity_intent = new Intent(fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
                    activity_intent.putExtra("feature_details", json_object.toString());
                    fragment.getActivity().startActivity(activity_intent);
                    fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(fragment.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", LinkClickListener.class.getSimpleName())
                    .execute();
        }

    }
}
